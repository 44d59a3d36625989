/*
 * Marks each list entry as either a plain item or a section header, with display text, a cid and
 * two position fields.
 */
package com.bratabex.jihe.bean;

public class Item implements Comparable<Item>{
	  public final static int ITEM = 0;
	  public final static int SECTION = 1;

	  public final int type;
	  public final String text;
	  public final String cid;
	  public int sectionPosition;
	  public int listPosition;

	  public Item(int type, String text, String cid) {
	    this.type = type;
	    this.text = text;
	    this.cid = cid;
	  }

	  @Override
	  public String toString() {
	    return text;
	  }

	@Override
	public int compareTo(Item another) {
		// Only the receiver's type is checked. A section orders by string comparison of cid, and a
		// plain item returns 0 against anything.
		if(type == SECTION){
			return cid.compareTo(another.cid);
		}
		return 0;
	} 
}
