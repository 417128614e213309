/*
 * Concrete ArrayList subclass among the sync model list types.
 */
package com.zalnelia.model;

import java.util.ArrayList;

public class StudentSyncList extends ArrayList<StudentSyncList> {
}
