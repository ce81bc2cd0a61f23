package com.norvivel.baby.crop;
public class CropHelper {}
