package com.bradetra.assessment.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bradetra.assessment.global.GlobalDataManager;
import com.bradetra.assessment.models.Category;
import com.bradetra.assessment.models.WardDetails;
import com.bradetra.ss20.field.prod.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fragment to display list of categories.
 * Use the {@link CategoriesListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CategoriesListFragment extends Fragment {

    private OnCategorySelectedListener mCallback;
    private List<Category> categoryList = new ArrayList<>();
    /**
     * Holds the same list instance as categoryList, so refills show after notifyDataSetChanged.
     */
    private CategoriesListAdapter listAdapter;

    public CategoriesListFragment() {
    }

    public static CategoriesListFragment newInstance() {
        return new CategoriesListFragment();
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
            // The host activity must implement OnCategorySelectedListener; otherwise attaching
            // fails with a ClassCastException that names the host.
            mCallback = (OnCategorySelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnCategorySelectedListener");
        }
    }

    /**
     * This method is called when this Fragment's visibility changes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Callback and adapter must exist before this fragment becomes visible. Swiped to before
        // a ward is selected, it keeps the first-ward data loaded in configureViews.
        if (isVisibleToUser && mCallback.getSelectedWard() != null) {
            categoryList.clear();
            // Shows the categories of the ward the host has selected, replacing the first-ward
            // data loaded in configureViews.
            categoryList.addAll(mCallback.getSelectedWard().getCategories());
            listAdapter.notifyDataSetChanged();
            // The list is hidden exactly when it is empty, as configureViews left it.
            getView().findViewById(R.id.params_list).setVisibility(categoryList.isEmpty() ? View.GONE : View.VISIBLE);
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
            categoryList.clear();
            GlobalDataManager globalDataManager = (GlobalDataManager) getActivity().getApplication();
            // Initial content is all categories of the first ward. An empty ward list or missing
            // data lands in the catch and leaves the list empty.
            categoryList.addAll(globalDataManager.getAssessmentDetails().getWards().get(0)
                    .getCategories());

        } catch (Exception e) {
            Toast.makeText(getActivity(), "Sampling data not available", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // An empty list hides the ListView; setUserVisibleHint shows it again once it is refilled.
        if (categoryList.size() == 0) {
            listView.setVisibility(View.GONE);
        }

        listAdapter = new CategoriesListAdapter(categoryList, inflater);
        listView.setAdapter(listAdapter);

        // The tapped row's position indexes the same list the adapter displays; what happens next
        // is up to the host.
        listView.setOnItemClickListener((parent, view1, position, id) ->
                mCallback.onCategorySelected(categoryList.get(position)));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    /**
     * Interface to communicate with the host activity.
     */
    public interface OnCategorySelectedListener {
        void onCategorySelected(Category category);
        WardDetails getSelectedWard();
    }

    /**
     * List adapter to display appropriate list of {@link Category}.
     */
    public static class CategoriesListAdapter extends BaseAdapter {

        List<Category> categoryList;
        LayoutInflater inflater;

        CategoriesListAdapter(List<Category> categoryList, LayoutInflater inflater) {
            this.categoryList = categoryList;
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public Object getItem(int position) {
            return categoryList.get(position);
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
                // Category rows show only the name.
                holder.parameterStatus.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else
                holder = (ParameterHolder) convertView.getTag();

            // 1-based numbering, e.g. position 2 shows as "3. <category name>".
            holder.parameterName.setText(String.format(Locale.ENGLISH, "%d. %s", position + 1,
                    categoryList.get(position).getCategoryName()));

            return convertView;
        }

        class ParameterHolder {
            TextView parameterName;
            TextView parameterStatus;
        }
    }
}
