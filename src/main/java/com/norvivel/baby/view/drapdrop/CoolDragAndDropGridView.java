package com.norvivel.baby.view.drapdrop;
public class CoolDragAndDropGridView extends SpanVariableGridView { public CoolDragAndDropGridView(android.content.Context c){super(c);} }
