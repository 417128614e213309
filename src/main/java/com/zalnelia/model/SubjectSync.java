/*
 * Subject record used in sync, with nested types for replacement subjects and a prerequisite. Both
 * constructors start with an empty, mutable replacements list, so objects built through them never
 * return null from getReplacements, and addReplacements can append at once. The prerequisite stays
 * null until it is set. Both nested classes are static and have no-argument constructors, so they
 * can be created without a SubjectSync instance.
 */
package com.zalnelia.model;

import java.util.ArrayList;
import java.util.List;

public class SubjectSync implements IMaster  {
    private String code;
    private String abbreviation;
    private String name;
    private String vnName;
    /**
     * The constructor's departmentCode argument is stored here. The accessors use the same name,
     * so the bean-style property is deparmentCode.
     */
    private String deparmentCode;
    private String type;
    /**
     * Exposed through isActive and setActive, so the bean-style property name is active.
     */
    private boolean isActive;
    /**
     * Has a getter and an add method but no setter, so callers append through addReplacements.
     */
    private List<ReplacementSubject> replacements;
    private Prequisite prequisite;

    public SubjectSync(String code, String abbreviation, String name, String vnName, String departmentCode, String type, boolean isActive) {
        this.code = code;
        this.abbreviation = abbreviation;
        this.name = name;
        this.vnName = vnName;
        this.deparmentCode = departmentCode;
        this.type = type;
        this.isActive = isActive;
        this.replacements = new ArrayList<>();
    }

    public SubjectSync() {
        this.replacements = new ArrayList<>();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVnName() {
        return vnName;
    }

    public void setVnName(String vnName) {
        this.vnName = vnName;
    }

    public String getDeparmentCode() {
        return deparmentCode;
    }

    public void setDeparmentCode(String deparmentCode) {
        this.deparmentCode = deparmentCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public List<ReplacementSubject> getReplacements() {
        return replacements;
    }

    /**
     * Each call appends one entry without any check for duplicates. For example, two calls with
     * the same code and semester give two entries.
     */
    public void addReplacements(String code, String applySemester) {
        this.replacements.add(new ReplacementSubject(code, applySemester));
    }

    public Prequisite getPrequisite() {
        return prequisite;
    }

    public void setPrequisite(Prequisite prequisite) {
        this.prequisite = prequisite;
    }

    /**
     * Pairs a subject code with an applySemester value. The empty constructor allows it to be
     * created with no arguments.
     */
    public static class ReplacementSubject {
        private String code;
        private String applySemester;

        public ReplacementSubject() {

        }

        public ReplacementSubject(String code, String applySemester) {
            this.code = code;
            this.applySemester = applySemester;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getApplySemester() {
            return applySemester;
        }

        public void setApplySemester(String applySemester) {
            this.applySemester = applySemester;
        }
    }

    /**
     * Prequisite data: a prequisite string, a failMark and an applySemester value, each settable
     * after no-argument construction.
     */
    public static class Prequisite {
        private String prequisite;
        /**
         * Integer rather than int, so an absent mark stays null instead of becoming 0.
         */
        private Integer failMark;
        private String applySemester;

        public Prequisite() {
        }

        public Prequisite(String prequisite, Integer failMark, String applySemester) {
            this.prequisite = prequisite;
            this.failMark = failMark;
            this.applySemester = applySemester;
        }

        public String getPrequisite() {
            return prequisite;
        }

        public void setPrequisite(String prequisite) {
            this.prequisite = prequisite;
        }

        public Integer getFailMark() {
            return failMark;
        }

        public void setFailMark(Integer failMark) {
            this.failMark = failMark;
        }

        public String getApplySemester() {
            return applySemester;
        }

        public void setApplySemester(String applySemester) {
            this.applySemester = applySemester;
        }
    }
}
