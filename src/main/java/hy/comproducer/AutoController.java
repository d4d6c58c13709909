/*
 * Wires the app's controller interfaces to their implementation classes in the Controller
 * registry, one registerObj call per pair. register must run before any Controller.getController
 * lookup for these interfaces, since a lookup only finds classes registered earlier, and it must
 * run only once, because a repeat call hits an interface already registered and throws
 * IllegalAccessError on the first pair. The pairs are grouped by the module packages the classes
 * come from.
 */
package hy.comproducer;

import com.bramero.android.aijiazhusou.common.upload.IUploadController;
import com.bramero.android.aijiazhusou.common.upload.UploadControllerImpl;
import com.bramero.android.aijiazhusou.module.duationdata.flux.DuationDataISavempl;
import com.bramero.android.aijiazhusou.module.duationdata.flux.DuationDataImpl;
import com.bramero.android.aijiazhusou.module.duationdata.flux.IDuationDataController;
import com.bramero.android.aijiazhusou.module.duationdata.flux.ISubmitDuationDataController;
import com.bramero.android.aijiazhusou.module.inspectrecord.flux.IUpLoadInspectRecordController;
import com.bramero.android.aijiazhusou.module.inspectrecord.flux.UpLoadInspectRecordController;
import com.bramero.android.aijiazhusou.module.logistics.model.IInstallBillDetailController;
import com.bramero.android.aijiazhusou.module.logistics.model.ILogisticsFollowController;
import com.bramero.android.aijiazhusou.module.logistics.model.ILookLogisticsDetailController;
import com.bramero.android.aijiazhusou.module.logistics.model.IMeasureBillDetailController;
import com.bramero.android.aijiazhusou.module.logistics.model.IProblemFeedbackController;
import com.bramero.android.aijiazhusou.module.logistics.model.IProblemFeedbackListController;
import com.bramero.android.aijiazhusou.module.logistics.model.impl.InstallBillDetailController;
import com.bramero.android.aijiazhusou.module.logistics.model.impl.LogisticsFollowController;
import com.bramero.android.aijiazhusou.module.logistics.model.impl.LookLogisticsDetailController;
import com.bramero.android.aijiazhusou.module.logistics.model.impl.MeasureBillDetailController;
import com.bramero.android.aijiazhusou.module.logistics.model.impl.ProblemFeedbackController;
import com.bramero.android.aijiazhusou.module.logistics.model.impl.ProblemFeedbackListController;
import com.bramero.android.aijiazhusou.module.login.flux.ILogin;
import com.bramero.android.aijiazhusou.module.login.flux.LoginStore;
import com.bramero.android.aijiazhusou.module.news.flux.INewController;
import com.bramero.android.aijiazhusou.module.news.flux.NewsController;
import com.bramero.android.aijiazhusou.module.period.flux.IPeriodController;
import com.bramero.android.aijiazhusou.module.period.flux.PeriodController;
import com.bramero.android.aijiazhusou.module.rectification.model.IRectificationAuditDetailController;
import com.bramero.android.aijiazhusou.module.rectification.model.IRectificationNotificationListController;
import com.bramero.android.aijiazhusou.module.rectification.model.RectificationAuditDetailController;
import com.bramero.android.aijiazhusou.module.rectification.model.RectificationNotificationListController;
import com.bramero.android.aijiazhusou.module.workproject.flux.AdapterImpl;
import com.bramero.android.aijiazhusou.module.workproject.flux.CaseImpl;
import com.bramero.android.aijiazhusou.module.workproject.flux.IAdapterController;
import com.bramero.android.aijiazhusou.module.workproject.flux.ICaseController;
import com.bramero.android.aijiazhusou.module.workproject.flux.ISchedulesController;
import com.bramero.android.aijiazhusou.module.workproject.flux.SchedulesImpl;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux.IProjectDetailController;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux.IProjectListController;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux.ProjectDetailController;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux.ProjectListController;
import com.bramero.android.aijiazhusou.module.workbench.flux.IWorkBenchController;
import com.bramero.android.aijiazhusou.module.workbench.flux.WorkBenchController;

import hy.appmiddleware.Controller;

public class AutoController {

    /**
     * Each implementation must implement its interface and have an accessible no-argument
     * constructor: getController casts the newInstance result without checking, so a mismatch only
     * shows up as ClassCastException where the caller uses it.
     */
    public final static void register(){

        // 通用

        Controller.registerObj(IUploadController.class, UploadControllerImpl.class);


        // Duration data lookup; since getController calls newInstance each time, every lookup gets
        // a separate DuationDataImpl.
        Controller.registerObj(IDuationDataController.class, DuationDataImpl.class);

        // The submit interface is backed by a different class than the lookup interface above, so
        // the two getController results share no instance fields.
        Controller.registerObj(ISubmitDuationDataController.class, DuationDataISavempl.class);

        // 物流


        Controller.registerObj(IInstallBillDetailController.class, InstallBillDetailController.class);
        // Logistics group: each interface from logistics.model maps to the same-named class in its
        // impl subpackage.
        Controller.registerObj(ILogisticsFollowController.class, LogisticsFollowController.class);
        Controller.registerObj(ILookLogisticsDetailController.class, LookLogisticsDetailController.class);
        Controller.registerObj(IMeasureBillDetailController.class, MeasureBillDetailController.class);
        Controller.registerObj(IProblemFeedbackController.class, ProblemFeedbackController.class);
        Controller.registerObj(IProblemFeedbackListController.class, ProblemFeedbackListController.class);


        // Period, inspection-record upload and rectification controllers follow, each taken from
        // its own module package.
        Controller.registerObj(IPeriodController.class, PeriodController.class);

        Controller.registerObj(IUpLoadInspectRecordController.class, UpLoadInspectRecordController.class);

        // Rectification audit detail and notification list map to same-named classes in
        // rectification.model.
        Controller.registerObj(IRectificationAuditDetailController.class, RectificationAuditDetailController.class);
        Controller.registerObj(IRectificationNotificationListController.class, RectificationNotificationListController.class);

        // Work project group: three interfaces in workproject.flux map to AdapterImpl, CaseImpl
        // and SchedulesImpl.
        Controller.registerObj(IAdapterController.class, AdapterImpl.class);
        Controller.registerObj(ICaseController.class, CaseImpl.class);
        Controller.registerObj(ISchedulesController.class, SchedulesImpl.class);

        // Project detail and list controllers come from the workproject fragment flux package.
        Controller.registerObj(IProjectDetailController.class, ProjectDetailController.class);
        Controller.registerObj(IProjectListController.class, ProjectListController.class);

        // ILogin is backed by LoginStore, so each getController(ILogin.class) call yields a new
        // LoginStore rather than a shared store.
        Controller.registerObj(ILogin.class, LoginStore.class);
        Controller.registerObj(INewController.class, NewsController.class);
        // A new controller needs one more registerObj line here; repeating an interface already
        // listed makes register throw IllegalAccessError at startup.
        Controller.registerObj(IWorkBenchController.class, WorkBenchController.class);





    }
}
