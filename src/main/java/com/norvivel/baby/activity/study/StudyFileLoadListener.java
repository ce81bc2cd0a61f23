/*
 * Declares an abstract FileLoader listener type for the study package, adding no members.
 */
package com.norvivel.baby.activity.study;

import com.android.volley.toolbox.FileLoader;

abstract class StudyFileLoadListener implements FileLoader.FileLoaderListener {
}
