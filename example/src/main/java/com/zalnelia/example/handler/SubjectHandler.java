/*
 * Keeps subjects in a concurrent map keyed by code, which can be seeded at startup from a JSON
 * file named by example.subjects. The master-annotated getters read that map: one returns all
 * values, one returns a single entry by code, and one returns those whose department code matches.
 * The startup load and both slave setters write through store, which puts each subject under its
 * code, so a later subject with the same code replaces the earlier one. ConcurrentHashMap does not
 * keep insertion order, so getAll returns its list in no set order.
 */
package com.zalnelia.example.handler;

import com.google.gson.Gson;
import com.zalnelia.model.MasterGetter;
import com.zalnelia.model.MasterPKGetter;
import com.zalnelia.model.MasterTokenGetter;
import com.zalnelia.model.SlaveMultipleSetter;
import com.zalnelia.model.SlaveSingleSetter;
import com.zalnelia.model.SubjectSync;
import com.zalnelia.model.SubjectSyncList;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Holds subjects in memory by code: serves them as master and stores what a sync hands it as slave.
 */
@Component
public class SubjectHandler {
    private final Logger logger = LoggerFactory.getLogger(SubjectHandler.class);
    /**
     * ConcurrentHashMap rejects null keys, so storing a subject whose code is null throws
     * NullPointerException.
     */
    private final Map<String, SubjectSync> subjects = new ConcurrentHashMap<>();

    /**
     * The property defaults to an empty string when it is unset, and load reads that as "no file
     * to load".
     */
    @Value("${example.subjects:}")
    private String subjectsFile;

    @PostConstruct
    public void load() throws IOException {
        if (subjectsFile.isEmpty()) {
            return;
        }
        // An unreadable or missing path throws IOException out of load, and that fails creation of
        // this bean.
        try (Reader reader = Files.newBufferedReader(Path.of(subjectsFile))) {
            store(new Gson().fromJson(reader, SubjectSyncList.class));
        }
        logger.info("Loaded subjects: " + subjects.keySet());
    }

    @MasterGetter(SubjectSync.class)
    public List<SubjectSync> getAll() {
        // Copies the values, so later stores do not change a list that has already been returned.
        return new ArrayList<>(subjects.values());
    }

    @MasterPKGetter(SubjectSync.class)
    public SubjectSync getByCode(String code) {
        // Returns null when no subject has this code.
        return subjects.get(code);
    }

    @MasterTokenGetter(SubjectSync.class)
    public List<SubjectSync> getByDepartment(String departmentCode) {
        // equals is called on the argument, so departmentCode must be non-null; subjects with a
        // null department code never match.
        return subjects.values().stream()
                .filter(subject -> departmentCode.equals(subject.getDeparmentCode()))
                .collect(Collectors.toList());
    }

    @SlaveMultipleSetter(SubjectSync.class)
    public void setMany(List<SubjectSync> synced) {
        store(synced);
        logger.info("Synced subjects: " + synced.stream().map(SubjectSync::getCode).collect(Collectors.toList()));
    }

    @SlaveSingleSetter(SubjectSync.class)
    public void setOne(SubjectSync synced) {
        // Wraps the one subject so it follows the same replace-by-code rule as a batch.
        store(List.of(synced));
        logger.info("Synced subject: " + synced.getCode());
    }

    private void store(List<SubjectSync> synced) {
        synced.forEach(subject -> subjects.put(subject.getCode(), subject));
    }
}
