/*
 * Resets the project manager's satisfaction entry using the current project's first infer lora
 * task id. The current project is read from its flow at call time.
 */
package com.renvozo.picchi.business.main.screen;

import com.renvozo.picchi.Picchi;
import com.renvozo.picchi.businessv2.main.project.ProjectManagerCase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.editmessage.ProjectV2;

public final class ProjectRefreshAction implements Function0 {
    @Override
    public final Object invoke() {
        ProjectManagerCase projectManagerCase = Picchi.INSTANCE.getMainCase().getProjectManager();
        ProjectV2 projectV2 = projectManagerCase.getCurrentProjectFlow().getValue();
        // With no current project, resetSatisfactionEntry is still called, with null.
        projectManagerCase.resetSatisfactionEntry(projectV2 != null ? projectV2.getFirstInferLoraTaskId() : null);
        return Unit.INSTANCE;
    }
}
