/*
 * Thin wrapper that asks the FirebaseCrashlytics singleton whether the previous run crashed,
 * querying it afresh on each call.
 */
package com.elsarix.extension.firebase.crashlytics.controller;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsController
{

	/**
	 * Whether the app's previous run ended in a crash.
	 */
	public boolean didCrashOnPreviousExecution()
	{
		return FirebaseCrashlytics.getInstance().didCrashOnPreviousExecution();
	}

}
