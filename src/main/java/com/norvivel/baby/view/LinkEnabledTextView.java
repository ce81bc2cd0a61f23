package com.norvivel.baby.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norvivel.baby.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class LinkEnabledTextView extends TextView
{
	private static Pattern LINK_PATTERN;
	private int linkColor;
	private ArrayList links;
	private String simpleName;
	
	static
	{
		LINK_PATTERN = Pattern.compile((new StringBuilder()).append("((?i)(http)").append( "(?i)(s?)" ).append(":\\/\\/").append(")").append("[\\p{Graph}]+").toString(), Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
	}
	
	/**
	 * This is the only constructor, so the view can be built only with an AttributeSet, as from
	 * layout inflation.
	 */
	public LinkEnabledTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs); 
		simpleName = getClass().getSimpleName();
		// Holds a colour resource id until readAttributes replaces it with a resolved colour.
		linkColor = R.color.app_link;
		links = new ArrayList(); 
		readAttributes(attrs);
	}
	
	private void readAttributes(AttributeSet attrs)
	{
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LinkEnabledTextView);
		// Reads the styleable's first attribute by index. The app_link resource colour is the
		// fallback.
		linkColor = a.getColor(0, getResources().getColor(linkColor));
		a.recycle();
	}
	
	public void setOnTextLinkClickListener(OnTextLinkClickListener ontextlinkclicklistener)
	{}
	
	public static interface OnTextLinkClickListener
	{}
}
