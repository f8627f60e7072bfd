package com.valnovo.macfamily.bean;

import java.io.Serializable;

/**
 * The visit record of a staff hospital visit (see StaffHospitalVisit).
 */
public class HospitalVisitRecord implements Serializable {
}
