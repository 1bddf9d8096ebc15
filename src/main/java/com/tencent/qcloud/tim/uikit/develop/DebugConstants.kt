/*
 * Preferences key that holds the saved account-to-token map as JSON.
 */
package com.tencent.qcloud.tim.uikit.develop

const val KEY_LOGIN_USERS = "key_login_users"
