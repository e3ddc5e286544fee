package com.dorsanix.client.component.bean;

import java.io.Serializable;

public class ChangeDoctorOrganizeBean implements Serializable {
}
