package com.norvivel.baby.view;
public abstract class HorizontalListView extends android.widget.AdapterView<android.widget.ListAdapter> { public HorizontalListView(android.content.Context c){super(c);} }
