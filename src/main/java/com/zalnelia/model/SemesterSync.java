/*
 * Semester record used in sync that keeps its dates as strings in one format produced by Utils.
 * The Date setters format into that string. The D-suffixed getters parse it back and declare
 * ParseException for text that does not fit the format, so callers can still work with Date
 * values.
 */
package com.zalnelia.model;

import com.zalnelia.common.helper.Utils;

import java.text.ParseException;
import java.util.Date;

public class SemesterSync implements IMaster {
    private String name;
    private String startDate;
    private String endDate;
    private boolean active;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Parses the stored startDate string on each call rather than keeping a Date.
     */
    public Date getStartDateD() throws ParseException {
        return Utils.getDateFormatType3(this.startDate);
    }

    public void setStartDate(Date startDate) {
        this.startDate = Utils.getDateFormatType3(startDate);
    }

    public String getEndDate() {
        return endDate;
    }

    public Date getEndDateD() throws ParseException {
        return Utils.getDateFormatType3(this.endDate);
    }

    public void setEndDate(Date endDate) {
        this.endDate = Utils.getDateFormatType3(endDate);
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
