/*
 * Concrete list type for subject records, usable where a non-generic class is needed.
 */
package com.zalnelia.model;

import java.util.ArrayList;

public class SubjectSyncList extends ArrayList<SubjectSync> {
}
