/*
 * Concrete list type for semester records, usable where a non-generic class is needed.
 */
package com.zalnelia.model;

import java.util.ArrayList;

public class SemesterSyncList extends ArrayList<SemesterSync> {
}
