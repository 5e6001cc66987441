/*
 * Implemented by the activity hosting MeFragment, which calls it when sign-in is cancelled.
 */
package com.selbenor.fuliduo.home;

/**
 * 登录被取消时的回调接口
 */
public interface SignInCallback {

	public void onSignInCancelled();

}
