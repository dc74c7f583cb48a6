/*
 * Concrete activity that inherits all Unity hosting and SDK bridging unchanged.
 */
package com.fenrotor.huanyi.miyugame;

public class UnityPlayerActivity extends UnityPlayerNativeActivity
{
}
