package com.norvivel.baby.framework;
public class ActivityStack {}
