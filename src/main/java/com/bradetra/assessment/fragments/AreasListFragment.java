package com.bradetra.assessment.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bradetra.assessment.activities.ContactDetailsActivity;
import com.bradetra.assessment.activities.ParametersPagerActivity;
import com.bradetra.assessment.global.GlobalDataManager;
import com.bradetra.assessment.models.AreaDetails;
import com.bradetra.assessment.models.Category;
import com.bradetra.assessment.models.WardDetails;
import com.bradetra.ss20.field.prod.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Use the {@link AreasListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AreasListFragment extends Fragment {

    /**
     * Created in onCreateView, so it is null until the view exists; setUserVisibleHint checks for
     * that.
     */
    ParametersListAdapter listAdapter;
    private AreasListEventsListener mCallback;
    /**
     * The adapter reads this same list instance, so it is only ever cleared and refilled, never
     * replaced, and each refill is followed by notifyDataSetChanged.
     */
    private List<AreaDetails> areasList = new ArrayList<>();

    public AreasListFragment() {
    }

    public static AreasListFragment newInstance() {
        return new AreasListFragment();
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
            // The host activity must implement AreasListEventsListener; otherwise attaching
            // fails with a ClassCastException that names the host.
            mCallback = (AreasListEventsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement AreasListEventsListener");
        }
    }

    /**
     * This method is called when this Fragment's visibility changes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive while the callback or adapter is still null, or before a category
        // is selected; the refresh is then skipped and the list keeps what configureViews loaded.
        if (isVisibleToUser && mCallback != null && listAdapter != null && mCallback.getSelectedCategory() != null) {
            areasList.clear();
            // Replaces the initial data with the areas of the category the host currently has
            // selected.
            areasList.addAll(mCallback.getSelectedCategory().getAreas());
            listAdapter.notifyDataSetChanged();
            // The list is hidden exactly when it is empty, as configureViews left it. A page the
            // pager is attaching again has no view yet; configureViews then sets it up.
            if (getView() != null) {
                getView().findViewById(R.id.params_list).setVisibility(areasList.isEmpty() ? View.GONE : View.VISIBLE);
            }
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
        try {
            areasList.clear();
            GlobalDataManager globalDataManager = (GlobalDataManager) getActivity().getApplication();
            // Initial content is the first category of the first ward. Missing data, an empty ward
            // or category list, or a failed cast all land in the catch and leave the list empty.
            areasList.addAll(globalDataManager.getAssessmentDetails().getWards().get(0)
                    .getCategories().get(0).getAreas());

        } catch (Exception e) {
            Toast.makeText(getActivity(), "Sampling data not available",
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // An empty list is hidden until setUserVisibleHint fills it.
        if (areasList.size() == 0) {
            listView.setVisibility(View.GONE);
        }

        listAdapter = new ParametersListAdapter(inflater);
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener((parent, view1, position, id) -> {
            // Without both a selected ward and a selected category, no contact form can be opened,
            // so the host activity is closed.
            if ((mCallback.getSelectedWard() == null || mCallback.getSelectedCategory() == null)
                    && getActivity() != null) {
                ParametersPagerActivity.showToast("Missing required data", getActivity());
                getActivity().finish();
                return;
            }
            // A ward whose contact count equals its sample count is full; tapping any area then
            // shows a message instead of opening the form.
            if (mCallback.getSelectedWard().getSamplesCount() == mCallback.getSelectedWard()
                    .getContactDetails().size()) {
                ParametersPagerActivity.showToast("Required samples already collected for this " +
                        "ward", getActivity());
                return;
            }
            Intent intent = new Intent(getContext(), ContactDetailsActivity.class);
            intent.putExtra(ContactDetailsActivity.WARD_NUMBER,
                    mCallback.getSelectedWard().getWardNumber());
            intent.putExtra(ContactDetailsActivity.CATEGORY_NAME,
                    mCallback.getSelectedCategory().getCategoryName());
            // The position indexes areasList, the same list the adapter shows, so the area id
            // matches the tapped row.
            intent.putExtra(ContactDetailsActivity.AREA_ID, areasList.get(position).getId());
            startActivity(intent);
        });
    }

    @Override
    public void onDetach() {
        // Dropping the callback releases the host activity; setUserVisibleHint checks it for null.
        super.onDetach();
        mCallback = null;
    }

    /**
     * List adapter to display appropriate list of {@link AreaDetails}.
     */
    class ParametersListAdapter extends BaseAdapter {

        LayoutInflater inflater;

        ParametersListAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return areasList.size();
        }

        @Override
        public Object getItem(int position) {
            return areasList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ParameterHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.parameter_list_row_item, parent,
                        false);
                holder = new ParameterHolder();
                holder.parameterName = convertView.findViewById(
                        R.id.parameter_name);
                holder.parameterStatus = convertView.findViewById(
                        R.id.parameter_status);
                // Area rows show only the name, so the status view is hidden once per inflated
                // row.
                holder.parameterStatus.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else
                holder = (ParameterHolder) convertView.getTag();

            // Numbering is 1-based: position 0 shows as "1. <area name>". Locale.ENGLISH keeps the
            // digits the same on every device locale.
            holder.parameterName.setText(String.format(Locale.ENGLISH, "%d. %s", position + 1,
                    areasList.get(position).getNameOfArea()));


            return convertView;
        }

        /**
         * Stored as the row's tag so recycled rows skip the findViewById lookups.
         */
        class ParameterHolder {
            TextView parameterName;
            TextView parameterStatus;
        }
    }

    /**
     * Listener interface to communicate with the host activity.
     */
    public interface AreasListEventsListener {
        /**
         * Both may return null; the item click handler checks them before use.
         */
        WardDetails getSelectedWard();

        Category getSelectedCategory();
    }
}
