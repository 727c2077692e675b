/*
 * Lists the wards of the host's assessment and lets the user open a ward that still needs samples
 * or submit a ward whose samples are complete. configureViews copies the wards into wardsList,
 * which the adapter holds by reference, so refilling that list and notifying the adapter is how
 * rows change. A row's submit button calls submitWard through the WardSubmissionCallback this
 * fragment implements. submitWard sends the ward's contact details on a background thread, and
 * handleResponse shows the result on the UI thread. The host activity supplies the assessment
 * data, handles the chosen ward and shows or hides the progress dialog through
 * OnWardSelectedListener.
 */
package com.bradetra.assessment.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bradetra.assessment.activities.BaseActivity;
import com.bradetra.assessment.activities.ParametersPagerActivity;
import com.bradetra.assessment.global.GlobalDataManager;
import com.bradetra.assessment.models.AssessmentDetails;
import com.bradetra.assessment.models.WardDetails;
import com.bradetra.assessment.service.ServiceProxy;
import com.bradetra.assessment.service.ServiceResponse;
import com.bradetra.assessment.service.SubmitContactDetailsRequest;
import com.bradetra.ss20.field.prod.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * Use the {@link WardsListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WardsListFragment extends Fragment
        implements BaseActivity.WardSubmissionCallback {

    /**
     * Set in onAttach and cleared in onDetach; handleResponse uses the null to tell that the
     * fragment has left its host.
     */
    private OnWardSelectedListener mCallback;
    /**
     * The same list object is handed to WardsListAdapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<WardDetails> wardsList = new ArrayList<>();
    private WardsListAdapter listAdapter;

    public WardsListFragment() {
    }

    /**
     * Takes no arguments; the wards are read from the host when the view is created.
     */
    public static WardsListFragment newInstance() {
        return new WardsListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parameters_list, container, false);
        configureViews(view, inflater);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails unless the host implements OnWardSelectedListener, and the rethrown
            // message names the host.
            mCallback = (OnWardSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnWardSelectedListener");
        }
    }

    /**
     * Initialize various views for this Fragment.
     *
     * @param inflater {@link LayoutInflater} used to inflate views.
     * @param view     Main view of the Fragment.
     */
    private void configureViews(final View view, final LayoutInflater inflater) {
        ListView listView = view.findViewById(R.id.params_list);
        // onCreateView runs after onAttach, so mCallback is set here. Any failure while reading
        // the wards, such as a null assessment, is caught and reported with a toast, and the list
        // stays empty.
        try {
            wardsList.clear();
            wardsList.addAll(mCallback.getAssessmentDetails().getWards());
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Sampling data not available", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // With no wards the ListView is hidden, so no rows appear.
        if (wardsList.size() == 0) {
            listView.setVisibility(View.GONE);
        }

        // Passing this as the callback routes each row's submit button to submitWard.
        listAdapter = new WardsListAdapter(wardsList, inflater, this);
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener((parent, view1, position, id) -> {
            // Only an exact match between collected contacts and required samples blocks the ward.
            // With a samples count of 5, five contacts give a toast, while three go on to
            // onWardSelected.
            if (wardsList.get(position).getSamplesCount() == wardsList.get(position)
                    .getContactDetails().size()) {
                // For a complete ward, the toast depends on its submitted flag.
                ParametersPagerActivity.showToast(wardsList.get(position).isSubmitted() ?
                        "Ward already submitted" :
                        "Required samples already collected for this ward", getActivity());
                return;
            }
            mCallback.onWardSelected(wardsList.get(position));
        });
    }

    /**
     * Refuses a ward with fewer contacts than its samples count, for example 3 of 5. The progress
     * dialog shown next is hidden either by the no-network branch or by handleResponse.
     */
    @Override
    public void submitWard(WardDetails wardDetails) {
        if (wardDetails.getContactDetails().size() < wardDetails.getSamplesCount()) {
            ParametersPagerActivity.showToast("Required samples not collected, please check", getContext());
            return;
        }

        mCallback.handleProgressDialog(true);
        // Without an activity or a network no request is made, so the else branch hides the dialog
        // at once.
        if (getActivity() != null && ((BaseActivity) getActivity()).isNetworkAvailable()) {
            // The request runs off the UI thread. Its result is handed back through runOnUiThread
            // because handleResponse updates views and shows toasts. The activity, the app and the
            // ULB code are taken here, so leaving the screen meanwhile does not stop the submission.
            BaseActivity activity = (BaseActivity) getActivity();
            GlobalDataManager app = activity.getApp();
            String ulbCode = mCallback.getAssessmentDetails().getUlbCode();
            new Thread(() -> {
                ServiceResponse response = new ServiceProxy().submitWardDetails(
                        new SubmitContactDetailsRequest(
                                app.getSaId(),
                                ulbCode,
                                wardDetails.getWardNumber(),
                                wardDetails.getContactDetails()
                        )
                );
                // The ward is marked submitted and updateDetails runs on the background thread,
                // before the UI hears of the result, so the flag is set even if the fragment has
                // gone by then.
                if (response != null && response.getStatus().equals("1")) {
                    wardDetails.setSubmitted(true);
                    app.updateDetails();
                }
                // The response is passed on even when null; handleResponse treats null as a
                // failure.
                activity.runOnUiThread(() -> handleResponse(response));
            }).start();
        } else {
            mCallback.handleProgressDialog(false);
            ParametersPagerActivity.showToast("Network not available", getContext());
        }
    }

    /**
     * Hides the dialog, then reports one of three outcomes: success, the server's non-blank error
     * message, or a generic error. A null response counts as a failure. Once the fragment has left
     * its screen there is nothing to update.
     */
    private void handleResponse(ServiceResponse response) {
        if (mCallback == null) {
            return;
        }
        mCallback.handleProgressDialog(false);
        // Only status "1" counts as success. Notifying the adapter redraws the row, so it shows
        // the submitted label and hides its submit button.
        if (response != null && response.getStatus().equals("1")) {
            listAdapter.notifyDataSetChanged();
            ParametersPagerActivity.showToast("Data submitted successfully", getContext());
        } else if (response != null && StringUtils.isNotBlank(response.getErrorMessage())) {
            ParametersPagerActivity.showToast(response.getErrorMessage(), getContext());
        } else
            ParametersPagerActivity.showToast("Unknown error occurred, please try again later",
                    getContext());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the host reference lets a late handleResponse return without touching views.
        mCallback = null;
    }

    /**
     * Interface to communicate with the host activity.
     */
    public interface OnWardSelectedListener {
        /**
         * Called on a row click for a ward that still needs samples.
         */
        void onWardSelected(WardDetails wardDetails);
        /**
         * Source of the ward list and of the ULB code sent with a submission.
         */
        AssessmentDetails getAssessmentDetails();
        /**
         * Called with true when a submission starts and with false on each of its outcomes.
         */
        void handleProgressDialog(boolean show);
    }

    /**
     * List adapter to display appropriate list of {@link WardDetails}.
     */
    public static class WardsListAdapter extends BaseAdapter {

        List<WardDetails> wardDetails;
        LayoutInflater inflater;
        /**
         * Receives submit button clicks; here it is the fragment that created the adapter.
         */
        BaseActivity.WardSubmissionCallback callback;

        WardsListAdapter(List<WardDetails> wardDetails, LayoutInflater inflater,
                         BaseActivity.WardSubmissionCallback callback) {
            this.wardDetails = wardDetails;
            this.inflater = inflater;
            this.callback = callback;
        }

        @Override
        public int getCount() {
            return wardDetails.size();
        }

        @Override
        public Object getItem(int position) {
            return wardDetails.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ParameterHolder holder;
            // Row views are recycled, and the holder kept in the tag saves looking up the four
            // child views again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.parameter_list_row_item, parent,
                        false);
                holder = new ParameterHolder();
                holder.parameterName = convertView.findViewById(R.id.parameter_name);
                holder.parameterStatus = convertView.findViewById(R.id.parameter_status);
                holder.arrowIcon = convertView.findViewById(R.id.arrow_icon);
                holder.submitButton = convertView.findViewById(R.id.submit_button);
                convertView.setTag(holder);
            } else
                holder = (ParameterHolder) convertView.getTag();

            holder.parameterName.setText(String.format(Locale.ENGLISH, "Ward - %s",
                    wardDetails.get(position).getWardNumber()));
            WardDetails ward = wardDetails.get(position);

            // A submitted ward shows the submitted label instead of a count such as "3 / 5
            // collected". Only an unsubmitted ward's button gets a click listener, and that
            // listener submits the ward at this position.
            if (ward.isSubmitted())
                holder.parameterStatus.setText(R.string.submitted);
            else {
                holder.parameterStatus.setText(String.format(Locale.ENGLISH, "%d / %d collected",
                        ward.getContactDetails().size(), ward.getSamplesCount()));
                holder.submitButton.setOnClickListener(view -> callback.submitWard(wardDetails.get(position)));
            }
            // Complete rows use the dark_teal colour, hide the arrow and show the submit button
            // until the ward is submitted. Incomplete rows use the squash colour, show the arrow
            // and hide the button.
            if (ward.getContactDetails().size() == ward.getSamplesCount()) {
                holder.parameterStatus.setTextColor(convertView.getContext().getResources()
                        .getColor(R.color.dark_teal));
                holder.arrowIcon.setVisibility(View.GONE);

                if (!ward.isSubmitted())
                    holder.submitButton.setVisibility(View.VISIBLE);
                else
                    holder.submitButton.setVisibility(View.GONE);
            } else {
                holder.parameterStatus.setTextColor(convertView.getContext().getResources()
                        .getColor(R.color.squash));
                holder.arrowIcon.setVisibility(View.VISIBLE);
                holder.submitButton.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches the row's child views so getView can rebind a recycled row without searching it
         * again.
         */
        class ParameterHolder {
            TextView parameterName;
            TextView parameterStatus;
            View arrowIcon;
            Button submitButton;
        }
    }
}
