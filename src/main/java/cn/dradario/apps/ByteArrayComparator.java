/*
 * Orders byte arrays by ascending length; non-array arguments fail the cast.
 */
package cn.dradario.apps;

import java.util.Comparator;

final class ByteArrayComparator implements Comparator {  
	
	public int compareSize(byte[] a,byte[] b){
		return a.length-b.length;
	}

	public int compare(Object object1, Object object2) {
		return compareSize((byte[])object1,(byte[])object2);
	}
	
	
   
}
