/*
 * A no-argument callback whose constructor picks its behaviour. The no-argument form returns
 * BasicEdgeToEdgeDialog_androidKt.a(). The SolraTroViewModel form reloads the inference task of
 * the current project.
 */
package androidx.compose.material3.internal;

import com.renvozo.picchi.Picchi;
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;
import com.renvozo.picchi.businessv2.main.project.ProjectManagerCase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.editmessage.ProjectV2;

public final class DialogOrProjectAction implements Function0 {
    public final int kind;

    /**
     * The view model argument only selects kind 1; invoke reaches the project manager through
     * Picchi.mainCase instead.
     */
    public DialogOrProjectAction(SolraTroViewModel solraTroViewModel) {
        this.kind = 1;
    }

    public DialogOrProjectAction() {
        this.kind = 0;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return BasicEdgeToEdgeDialog_androidKt.a();
            default:
            {
                ProjectManagerCase projectManager = Picchi.mainCase.projectManager;
                // With no current project, loadInferTask receives null rather than a task id.
                ProjectV2 projectV2 = (ProjectV2) projectManager.projectState.current.getValue();
                projectManager.loadInferTask(projectV2 != null ? projectV2.firstInferLoraTaskId : null);
                return Unit.INSTANCE;
            }
        }
    }
}
