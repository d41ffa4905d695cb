/*
 * Holds the base address that the face check's request path is appended to.
 */
package com.com.ccb.govmgt.android.base.activity;

public interface Config {
	String baseUrl = "https://auth.portal.example/";
}
