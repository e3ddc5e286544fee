/*
 * AppCompatActivity subclass that declares no members and adds no behavior.
 */
package com.dorsanix.client.component.activity;

import androidx.appcompat.app.AppCompatActivity;

public class MyZxingActivity extends AppCompatActivity {

}
