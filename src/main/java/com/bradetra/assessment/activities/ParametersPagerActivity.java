/*
 * Steps the user through choosing a ward, then a category, then an area, with one ViewPager page
 * for each step. The page fragments report back through the listener interfaces this activity
 * implements. A ward or category choice is kept here and moves the pager forward, and later pages
 * read the choices and the assessment details through the getters. Back moves one page left,
 * leaves only from the first page and does nothing while the loading indicator is visible. Each
 * handled Back also starts updateDetails on a background thread.
 */
package com.bradetra.assessment.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bradetra.assessment.fragments.AreasListFragment;
import com.bradetra.assessment.fragments.CategoriesListFragment;
import com.bradetra.assessment.fragments.WardsListFragment;
import com.bradetra.assessment.models.AssessmentDetails;
import com.bradetra.assessment.models.Category;
import com.bradetra.assessment.models.WardDetails;
import com.bradetra.ss20.field.prod.R;

public class ParametersPagerActivity extends BaseActivity implements WardsListFragment.OnWardSelectedListener, CategoriesListFragment.OnCategorySelectedListener, AreasListFragment.AreasListEventsListener {

    ViewPager mViewPager;
    ParametersPagerAdapter parametersPagerAdapter;
    /**
     * Kept here across pages; null until the matching selection callback runs.
     */
    WardDetails selectedWard = null;
    Category selectedCategory = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parameters_pager);
        configureViews();
    }

    private void configureViews() {
        parametersPagerAdapter = new ParametersPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(parametersPagerAdapter);
        updateToolbarTitle("Wards");
    }

    @Override
    public void onWardSelected(WardDetails ward) {
        this.selectedWard = ward;
        // Page 1 is the categories list, following the order in ParametersPagerAdapter.getItem.
        mViewPager.setCurrentItem(1);
        updateToolbarTitle("Categories");
    }

    /**
     * Lets the fragments show or hide the shared loading screen, which onBackPressed also checks.
     */
    @Override
    public void handleProgressDialog(boolean show) {
        if (show) {
            showLoadingScreen();
        } else {
            hideLoadingScreen();
        }
    }

    @Override
    public AssessmentDetails getAssessmentDetails() {
        return getApp().getAssessmentDetails();
    }

    @Override
    public void onCategorySelected(Category category) {
        this.selectedCategory = category;
        mViewPager.setCurrentItem(2);
        updateToolbarTitle("Areas");
    }

    @Override
    public Category getSelectedCategory() {
        return selectedCategory;
    }

    @Override
    public WardDetails getSelectedWard() {
        return selectedWard;
    }

    @Override
    public void onBackPressed() {
        // A missing or hidden indicator counts as idle; while it is visible, Back is ignored
        // entirely.
        if (findViewById(R.id.loading_indicator) == null || findViewById(R.id.loading_indicator).getVisibility() != View.VISIBLE) {
            if (mViewPager.getCurrentItem() == 2) {
                mViewPager.setCurrentItem(1);
                updateToolbarTitle("Categories");
            } else if (mViewPager.getCurrentItem() == 1) {
                mViewPager.setCurrentItem(0);
                updateToolbarTitle("Wards");
            } else {
                super.onBackPressed();
            }

            // Runs after every handled Back, including the one that leaves from the first page.
            new Thread(() -> {
                getApp().updateDetails();
            }).start();
        }
    }

    public static void showToast(String message, Context context){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The fragments are created through newInstance() with no arguments, so the selected ward and
     * category reach the pages only through this activity's getters.
     */
    private class ParametersPagerAdapter extends FragmentPagerAdapter {

        ParametersPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return WardsListFragment.newInstance();
            }
            else if (position == 1) {
                return CategoriesListFragment.newInstance();
            }
            else {
                // Any position other than 0 or 1 gives the areas page; with a count of 3, that is
                // only position 2.
                return AreasListFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            // Wards, categories and areas: one page for each step.
            return 3;
        }
    }
}
