/*
 * Binds the views of an add-certificate screen to fields on its activity and routes their clicks
 * back to it. The two-argument constructor looks up each view by id under a root view. It checks
 * each view's type and stores it on the activity. For each clickable view it also keeps the raw
 * View here and attaches a listener that forwards to the activity's onViewClicked. unbind reverses
 * this exactly once: it nulls the activity's fields, detaches every listener and drops the stored
 * views, and a second call throws.
 */
package com.example.lsq.developmentandproduction.activity2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.lsq.developmentandproduction.R;

/**
 * Implements Unbinder, so whoever creates this object keeps it and calls unbind when the views are
 * no longer needed.
 */
public class AddCertificateActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind sets it to null, and that null is how a
     * repeated unbind call is detected.
     */
    private AddCertificateActivity target;

    /**
     * Each clickable view is kept here as a plain View so unbind can still reach it and remove its
     * listener after the activity's own typed fields have been nulled.
     */
    private View tvNameView;
    private View tvCertificateTypeView;
    private View tvCertificateNumberView;
    private View tvMemberTypeView;
    private View tvCompanyTypeView;
    private View tvWorkTypeView;
    private View tvAllowedProjectView;
    private View tvPublishDateView;
    private View tvReviewDateView;
    private View tvEndDateView;
    private View ivToggleView;
    private View tvReviewAlertDateView;
    private View tvEndAlertDateView;
    private View btnConfirmView;

    /**
     * Uses the activity window's decor view as the search root, so the layout containing these ids
     * must already be set on the activity, or the first required lookup fails.
     */
    @UiThread
    public AddCertificateActivity_ViewBinding(AddCertificateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Does one find, cast, store and listen step per clickable view, and a find-and-cast-only step
     * for the views that take no clicks; all lookups search only beneath source.
     */
    @UiThread
    public AddCertificateActivity_ViewBinding(final AddCertificateActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException when the id is absent under source, and
        // the description string names the field and method in that error; castView throws if the
        // view is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
        target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
        tvNameView = view;
        // The anonymous listener captures the final target parameter, so it holds the activity
        // until unbind removes it; DebouncingOnClickListener drops a rapid repeat click before
        // passing one to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view forwards to the same onViewClicked(View), so the activity
                // must tell them apart by the clicked view, for example by its id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_certificate_type, "field 'tvCertificateType' and method 'onViewClicked'");
        target.tvCertificateType = Utils.castView(view, R.id.tv_certificate_type, "field 'tvCertificateType'", TextView.class);
        tvCertificateTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_certificate_number, "field 'tvCertificateNumber' and method 'onViewClicked'");
        target.tvCertificateNumber = Utils.castView(view, R.id.tv_certificate_number, "field 'tvCertificateNumber'", TextView.class);
        tvCertificateNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_member_type, "field 'tvMemberType' and method 'onViewClicked'");
        target.tvMemberType = Utils.castView(view, R.id.tv_member_type, "field 'tvMemberType'", TextView.class);
        tvMemberTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_company_type, "field 'tvCompanyType' and method 'onViewClicked'");
        target.tvCompanyType = Utils.castView(view, R.id.tv_company_type, "field 'tvCompanyType'", TextView.class);
        tvCompanyTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_work_type, "field 'tvWorkType' and method 'onViewClicked'");
        target.tvWorkType = Utils.castView(view, R.id.tv_work_type, "field 'tvWorkType'", TextView.class);
        tvWorkTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_allowed_project, "field 'tvAllowedProject' and method 'onViewClicked'");
        target.tvAllowedProject = Utils.castView(view, R.id.tv_allowed_project, "field 'tvAllowedProject'", TextView.class);
        tvAllowedProjectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_publish_date, "field 'tvPublishDate' and method 'onViewClicked'");
        target.tvPublishDate = Utils.castView(view, R.id.tv_publish_date, "field 'tvPublishDate'", TextView.class);
        tvPublishDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_review_date, "field 'tvReviewDate' and method 'onViewClicked'");
        target.tvReviewDate = Utils.castView(view, R.id.tv_review_date, "field 'tvReviewDate'", TextView.class);
        tvReviewDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'tvEndDate' and method 'onViewClicked'");
        target.tvEndDate = Utils.castView(view, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
        tvEndDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The list view is bound by type only: it gets no click listener and no stored View, so
        // unbind only clears the activity's field for it.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_toggle, "field 'ivToggle' and method 'onViewClicked'");
        // The toggle is cast to ImageView rather than TextView, so a layout that declares it as
        // another widget type fails here.
        target.ivToggle = Utils.castView(view, R.id.iv_toggle, "field 'ivToggle'", ImageView.class);
        ivToggleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_review_alert_date, "field 'tvReviewAlertDate' and method 'onViewClicked'");
        target.tvReviewAlertDate = Utils.castView(view, R.id.tv_review_alert_date, "field 'tvReviewAlertDate'", TextView.class);
        tvReviewAlertDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end_alert_date, "field 'tvEndAlertDate' and method 'onViewClicked'");
        target.tvEndAlertDate = Utils.castView(view, R.id.tv_end_alert_date, "field 'tvEndAlertDate'", TextView.class);
        tvEndAlertDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
        // The confirm control must be a Button in the layout; like the others, its click still
        // goes through onViewClicked.
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        btnConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The three LinearLayout containers are only found and typed, with no listener. The
        // company-type field is read from the id spelled ll__company_type, so renaming either side
        // breaks this lookup.
        target.ll_allowed_project = Utils.findRequiredViewAsType(source, R.id.ll_allowed_project, "field 'll_allowed_project'", LinearLayout.class);
        target.ll_work_type = Utils.findRequiredViewAsType(source, R.id.ll_work_type, "field 'll_work_type'", LinearLayout.class);
        target.ll_company_type = Utils.findRequiredViewAsType(source, R.id.ll__company_type, "field 'll_company_type'", LinearLayout.class);
    }

    /**
     * Must run on the same object that bound the views, and only once; after it returns, the
     * activity's bound fields are null and any code in the activity that reads them gets null.
     */
    @Override
    @CallSuper
    public void unbind() {
        final AddCertificateActivity target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the field before the rest of the work means that even if a later step throws, a
        // retry is still reported as already cleared.
        this.target = null;

        // Nulling all eighteen activity fields, including the list and the three containers,
        // removes the activity's references to this view hierarchy.
        target.tvName = null;
        target.tvCertificateType = null;
        target.tvCertificateNumber = null;
        target.tvMemberType = null;
        target.tvCompanyType = null;
        target.tvWorkType = null;
        target.tvAllowedProject = null;
        target.tvPublishDate = null;
        target.tvReviewDate = null;
        target.tvEndDate = null;
        target.recyclerView = null;
        target.ivToggle = null;
        target.tvReviewAlertDate = null;
        target.tvEndAlertDate = null;
        target.btnConfirm = null;
        target.ll_allowed_project = null;
        target.ll_work_type = null;
        target.ll_company_type = null;

        // Removing each listener breaks the link from the view back to the activity that the
        // listener captured; the stored View is then dropped so this object holds no views either.
        tvNameView.setOnClickListener(null);
        tvNameView = null;
        tvCertificateTypeView.setOnClickListener(null);
        tvCertificateTypeView = null;
        tvCertificateNumberView.setOnClickListener(null);
        tvCertificateNumberView = null;
        tvMemberTypeView.setOnClickListener(null);
        tvMemberTypeView = null;
        tvCompanyTypeView.setOnClickListener(null);
        tvCompanyTypeView = null;
        tvWorkTypeView.setOnClickListener(null);
        tvWorkTypeView = null;
        tvAllowedProjectView.setOnClickListener(null);
        tvAllowedProjectView = null;
        tvPublishDateView.setOnClickListener(null);
        tvPublishDateView = null;
        tvReviewDateView.setOnClickListener(null);
        tvReviewDateView = null;
        tvEndDateView.setOnClickListener(null);
        tvEndDateView = null;
        ivToggleView.setOnClickListener(null);
        ivToggleView = null;
        tvReviewAlertDateView.setOnClickListener(null);
        tvReviewAlertDateView = null;
        tvEndAlertDateView.setOnClickListener(null);
        tvEndAlertDateView = null;
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
    }
}
