/*
 * Gives the host test fixed master data and records what a sync hands back. The three getters read
 * the constant SUBJECTS list, and the two SubjectSync setters keep their argument in public fields
 * that the test asserts on. The semester setter discards its input, so SemesterSync is known to
 * the slave side without offering a single-item sync.
 */
package com.zalnelia.host.handler;

import com.zalnelia.model.MasterGetter;
import com.zalnelia.model.MasterPKGetter;
import com.zalnelia.model.MasterTokenGetter;
import com.zalnelia.model.SemesterSync;
import com.zalnelia.model.SlaveMultipleSetter;
import com.zalnelia.model.SlaveSingleSetter;
import com.zalnelia.model.SubjectSync;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * Master of two subjects, and slave that keeps what a sync hands it. Semesters have only a
 * multiple setter.
 */
@Component
public class TestSubjectHandler {
    /**
     * The list is immutable, with MATH101 ahead of HIST201, and the test's list assertions rely on
     * that order.
     */
    public static final List<SubjectSync> SUBJECTS = List.of(
            new SubjectSync("MATH101", "MATH", "Calculus", null, "SCI", "core", true),
            new SubjectSync("HIST201", "HIST", "History", "Lich su", "HUM", "elective", false));

    /**
     * Null until a sync calls the setter; each call replaces the previous value rather than adding
     * to it.
     */
    public List<SubjectSync> syncedMany;
    public SubjectSync syncedOne;

    @MasterGetter(SubjectSync.class)
    public List<SubjectSync> all() {
        return SUBJECTS;
    }

    @MasterPKGetter(SubjectSync.class)
    public SubjectSync byCode(String code) {
        // Returns null for an unknown code; a null code matches nothing.
        return SUBJECTS.stream().filter(subject -> subject.getCode().equals(code)).findFirst().orElse(null);
    }

    @MasterTokenGetter(SubjectSync.class)
    public List<SubjectSync> byDepartment(String departmentCode) {
        // Keeps every subject whose department equals the argument; for "SCI" that is only
        // MATH101.
        return SUBJECTS.stream().filter(subject -> subject.getDeparmentCode().equals(departmentCode)).collect(Collectors.toList());
    }

    @SlaveMultipleSetter(SubjectSync.class)
    public void setMany(List<SubjectSync> subjects) {
        syncedMany = subjects;
    }

    @SlaveSingleSetter(SubjectSync.class)
    public void setOne(SubjectSync subject) {
        syncedOne = subject;
    }

    @SlaveMultipleSetter(SemesterSync.class)
    public void setSemesters(List<SemesterSync> semesters) {
    }
}
