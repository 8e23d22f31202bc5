/*
 * Size-capped pool of reusable byte arrays. Each array is kept in two lists: insertionOrder, used
 * to evict oldest-first once totalSize exceeds maxSize, and sortedBySize, used to hand out the
 * smallest array that fits. Arrays that takeBuffer creates are not added until put is called.
 */
package cn.dradario.apps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class ByteArrayPool {
	protected static final Comparator SIZE_COMPARATOR = new ByteArrayComparator();
	
	private List insertionOrder=new LinkedList();
	private List sortedBySize=new ArrayList(64);
	
	private int totalSize=0;
	
	private final int maxSize;
	
    public ByteArrayPool(int maxSize) {
    	this.maxSize=maxSize;
    }
    
    private synchronized void evictToLimit(){
    	while(totalSize>maxSize){
    		byte[] buffer =(byte[])insertionOrder.remove(0);
    		sortedBySize.remove(buffer);
    		totalSize-=buffer.length;
    	}
    }
    
    public synchronized void put(byte[] buff){
    	if(buff==null||buff.length>maxSize){
    		return;
    	}
    	insertionOrder.add(buff);
    	// A miss gives -(insertion point)-1; with sizes [4,8], putting 6 returns -2, so pos
    	// becomes 1 and the list becomes [4,6,8].
    	int pos = Collections.binarySearch(sortedBySize, buff, SIZE_COMPARATOR);
    	if (pos < 0) {
    		pos = -pos - 1;
    	}
    	sortedBySize.add(pos, buff);
    	totalSize += buff.length;
    	// With maxSize 10, putting arrays of 6 and then 8 reaches 14, so the 6, being oldest, is
    	// evicted and 8 remains.
    	evictToLimit();
    }
    
    public synchronized byte[] takeBuffer(int len){
    	byte[] temp;
    	for (int i = 0; i < sortedBySize.size(); i++) {
    		temp = (byte[]) sortedBySize.get(i);
    		// The first fit in the ascending list is the smallest array at least len long.
    		if (temp.length >= len) {
    			totalSize -= temp.length;
    			sortedBySize.remove(i);
    			insertionOrder.remove(temp);
    			return temp;
    		}
    	}
    	return new byte[len];
    }
    
}
