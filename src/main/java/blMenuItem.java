public class blMenuItem 
{
	// key to return to the calling program to indicate the selection
	int key;
	
	// type of the item
	int type;
	
	// int value attached to this item
	int val; 
	
	// lower and upper bounds of value
	int min, max;
	
	// the text for this item
	String txt;
	
	// there can be up to three lines of hint text
	int hint_lines;
	String [] hint;
	
	// initialize the menu item to a regular line of text
	public blMenuItem(int item_key, String text) 
	{
		key=item_key;
		txt=text;
		type=0; 
		hint_lines=0;
	}
	
	/**
	 * Types 2 and 3 force the range to 0..1; the current value is not clamped here.
	 */
	public void setType(int item_type)
	{
		type=item_type;
		if(type==2 || type==3) { min=0; max=1; }
	}

	/**
	 * The value is stored as given, with no check against min and max.
	 */
	public void setValue(int value) 
	{ 
		val=value; 
	}
	
	public int getValue() 
	{ 
		return val; 
	}
	
	// set the range of valid values and clamp the current value into it
	public void setRange(int min_value, int max_value)
	{
		min=min_value;
		max=max_value;
		if(val<min) val=min;
		if(val>max) val=max;
	}
	
	// add a line of hint text
	public void addHint(String text)
	{
		// only add up to 3 lines of text
		if(hint_lines>=3) return;
		// The array is created on the first hint and always holds three slots; hint_lines tells
		// how many are filled, and any hint after the third is dropped.
		if(hint==null) hint=new String[3];
		hint[hint_lines++]=text;
	}
}
