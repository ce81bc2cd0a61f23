package com.norvivel.baby.framework;
public interface ActivityCallbacks {}
