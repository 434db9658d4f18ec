/*
 * Empty class with no fields or methods.
 */
package com.fendetro.engexchina.more;

public class VolumeSet{
}
