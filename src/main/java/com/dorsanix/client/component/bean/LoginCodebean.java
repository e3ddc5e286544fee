/*
 * Adds no members, so it behaves exactly like LoginPwdbean under another type.
 */
package com.dorsanix.client.component.bean;

public class LoginCodebean extends LoginPwdbean {

}
