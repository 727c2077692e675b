/*
 * Robolectric tests that drive ParametersPagerActivity through its three pages (wards list,
 * categories list, areas list) and the ContactDetailsActivity form that the areas page starts.
 * They check row text, colours and visibility, page changes on taps and back presses, input
 * filtering and validation in the form, and that a saved contact reaches both the in-memory ward
 * and SQLite. Each test starts from the assessment that setUp stores, and mutates its ward objects
 * before or after building the activity. The row assertions show that the activity displays those
 * same objects. WardSubmissionTest reuses the static helpers list, row, text and storedDetails.
 */
package com.bradetra.assessment;

import static com.bradetra.assessment.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bradetra.assessment.activities.ContactDetailsActivity;
import com.bradetra.assessment.activities.ParametersPagerActivity;
import com.bradetra.assessment.database.AssessorDataAccessObject;
import com.bradetra.assessment.fragments.AreasListFragment;
import com.bradetra.assessment.fragments.CategoriesListFragment;
import com.bradetra.assessment.fragments.WardsListFragment;
import com.bradetra.assessment.models.AssessmentDetails;
import com.bradetra.assessment.models.WardDetails;
import com.bradetra.ss20.field.prod.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * RobolectricTestRunner runs these tests on the JVM against a simulated Android framework, so
 * toasts, dialogs and started activities are captured by shadows for inspection instead of being
 * shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ParametersPagerActivityTest {

    /**
     * Stored again before every test; its ward objects are the ones the activity lists, as the
     * changing row text shows.
     */
    private AssessmentDetails details;
    /**
     * Index 0, shown as "Ward - 12"; the tests treat it as needing 2 samples ("2 / 2 collected").
     */
    private WardDetails ward12;
    /**
     * Index 1, whose number "15" the form intent carries; it shows "0 / 3 collected" with no
     * contacts.
     */
    private WardDetails ward15;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test gets its own details and ward references to mutate.
        details = storeFirstAssessment(USER);
        ward12 = details.getWards().get(0);
        ward15 = details.getWards().get(1);
    }

    /**
     * Searches the fragments held by the activity's support FragmentManager for the first instance
     * of the type and casts its root view to ListView, so each list fragment's view must itself be
     * a ListView.
     */
    static ListView list(ParametersPagerActivity pager, Class<? extends Fragment> type) {
        for (Fragment fragment : pager.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (ListView) fragment.getView();
            }
        }
        // Fails the test with the fragment's class name when no such fragment is attached.
        throw new AssertionError("no " + type.getSimpleName());
    }

    static View row(ListView list, int position) {
        // Builds a row straight from the adapter, passing no recycled view, so the row reflects
        // the model at the moment of the call; this is why a second call after setSubmitted(true)
        // sees the new state without the list redrawing.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Throws if the row has no view with this id or the view is not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String title(ParametersPagerActivity pager) {
        // The framework ActionBar (getActionBar, not a support action bar), whose title the tests
        // expect to read "Wards", "Categories" or "Areas" as the page changes.
        return pager.getActionBar().getTitle().toString();
    }

    static AssessmentDetails storedDetails() throws Exception {
        // Reads the assessment for USER and ULB back through the data access object, so it
        // reflects what was persisted rather than the in-memory ward objects; any exception is
        // left to the caller.
        return new AssessorDataAccessObject(app()).getAssessorDetails(USER, ULB, app());
    }

    /** Contacts of the ward at this index in SQLite, or -1 while the database can't be read. */
    private static int storedContactCount(int ward) {
        // Any exception, including an index out of range before the write lands, gives -1, so
        // waitUntil keeps polling instead of failing.
        try {
            return storedDetails().getWards().get(ward).getContactDetails().size();
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void wardRowsShowProgressAndFullWardsAreNotOpened() {
        // The contacts are added before the activity is built, which fills ward 12's two required
        // samples.
        ward12.getContactDetails().add(contact("A", "9000000001"));
        ward12.getContactDetails().add(contact("B", "9000000002"));
        ParametersPagerActivity pager = Robolectric.buildActivity(ParametersPagerActivity.class).setup().get();
        ListView wards = list(pager, WardsListFragment.class);
        int teal = pager.getColor(R.color.dark_teal);
        int squash = pager.getColor(R.color.squash);

        // A full ward shows its count in dark teal, with the submit button shown and the arrow
        // hidden; the open ward in row 1 uses squash and the opposite visibilities.
        View full = row(wards, 0);
        assertEquals("Ward - 12", text(full, R.id.parameter_name));
        assertEquals("2 / 2 collected", text(full, R.id.parameter_status));
        assertEquals(teal, ((TextView) full.findViewById(R.id.parameter_status)).getCurrentTextColor());
        assertEquals(View.VISIBLE, full.findViewById(R.id.submit_button).getVisibility());
        assertEquals(View.GONE, full.findViewById(R.id.arrow_icon).getVisibility());

        View open = row(wards, 1);
        assertEquals("0 / 3 collected", text(open, R.id.parameter_status));
        assertEquals(squash, ((TextView) open.findViewById(R.id.parameter_status)).getCurrentTextColor());
        assertEquals(View.GONE, open.findViewById(R.id.submit_button).getVisibility());
        assertEquals(View.VISIBLE, open.findViewById(R.id.arrow_icon).getVisibility());

        // A tap on a full ward only shows a toast and does not change the page.
        shadowOf(wards).performItemClick(0);
        assertEquals("Required samples already collected for this ward", ShadowToast.getTextOfLatestToast());
        // The ward is marked submitted after the activity exists; row() rebuilds the row, which
        // now shows the submitted string and hides the submit button.
        ward12.setSubmitted(true);
        View submitted = row(wards, 0);
        assertEquals(pager.getString(R.string.submitted), text(submitted, R.id.parameter_status));
        assertEquals(View.GONE, submitted.findViewById(R.id.submit_button).getVisibility());
        // The ward is now both full and submitted, and the toast reports submission, so that
        // message wins when both states hold.
        shadowOf(wards).performItemClick(0);
        assertEquals("Ward already submitted", ShadowToast.getTextOfLatestToast());
        // Neither refused tap moved the pager off page 0.
        assertEquals(0, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());

        // Tapping the open ward, ward 15, moves to page 1 and retitles the bar.
        shadowOf(wards).performItemClick(1);
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Categories", title(pager));
    }

    @Test
    public void categoryThenAreaOpensTheContactForm() {
        ParametersPagerActivity pager = Robolectric.buildActivity(ParametersPagerActivity.class).setup().get();
        shadowOf(list(pager, WardsListFragment.class)).performItemClick(1);
        // Idling the main looper runs the tasks posted to it, so the categories list is read only
        // after any posted update for the chosen ward has run.
        shadowOf(Looper.getMainLooper()).idle();

        ListView categories = list(pager, CategoriesListFragment.class);
        // Ward 15 has one category, and its name is shown numbered from 1.
        assertEquals(1, categories.getAdapter().getCount());
        assertEquals("1. Households", text(row(categories, 0), R.id.parameter_name));
        shadowOf(categories).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Areas", title(pager));

        ListView areas = list(pager, AreasListFragment.class);
        assertEquals("1. Chamundipuram", text(row(areas, 0), R.id.parameter_name));
        // Tapping an area starts ContactDetailsActivity instead of changing the page; Robolectric
        // records the intent, and getNextStartedActivity returns it.
        shadowOf(areas).performItemClick(0);
        Intent form = shadowOf(pager).getNextStartedActivity();
        assertEquals(ContactDetailsActivity.class.getName(), form.getComponent().getClassName());
        // The extras carry the chosen ward number, the category name and the area id (151 for the
        // first area of ward 15); the -1 default would show that the extra was missing.
        assertEquals("15", form.getStringExtra(ContactDetailsActivity.WARD_NUMBER));
        assertEquals("Households", form.getStringExtra(ContactDetailsActivity.CATEGORY_NAME));
        assertEquals(151, form.getIntExtra(ContactDetailsActivity.AREA_ID, -1));
    }

    @Test
    public void swipingAheadWithoutChoosingStaysOnTheThreePages() {
        ParametersPagerActivity pager = Robolectric.buildActivity(ParametersPagerActivity.class).setup().get();
        ViewPager viewPager = pager.findViewById(R.id.pager);
        // Pages 1 and 2 are reached without choosing a ward or category.
        viewPager.setCurrentItem(1);
        viewPager.setCurrentItem(2);
        // ViewPager clamps a page past the adapter's count to the last page, so asking for 4 ends
        // on index 2, the third and last page.
        viewPager.setCurrentItem(4);
        assertEquals(2, viewPager.getCurrentItem());
        // Back steps one page, from 2 to 1, rather than leaving the activity.
        pager.onBackPressed();
        assertEquals(1, viewPager.getCurrentItem());
    }

    @Test
    public void listsEmptyForTheFirstWardShowTheChosenWardsChoices() {
        // Ward 12 is the first ward and now has no categories, so the categories list starts
        // hidden (GONE).
        ward12.getCategories().clear();
        ParametersPagerActivity pager = Robolectric.buildActivity(ParametersPagerActivity.class).setup().get();
        assertEquals(View.GONE, list(pager, CategoriesListFragment.class).getVisibility());
        // After ward 15 is chosen, the categories list becomes visible, so its visibility follows
        // the chosen ward rather than the first one.
        shadowOf(list(pager, WardsListFragment.class)).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView categories = list(pager, CategoriesListFragment.class);
        assertEquals(View.VISIBLE, categories.getVisibility());
        shadowOf(categories).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list(pager, AreasListFragment.class).getVisibility());
    }

    /**
     * Builds the form outside the pager, so only these extras tie it to a ward, the category
     * Households and area 101; windowFocusChanged(true) then tells the activity that its window
     * has focus.
     */
    private static ContactDetailsActivity form(String ward) {
        Intent intent = new Intent(app(), ContactDetailsActivity.class)
                .putExtra(ContactDetailsActivity.WARD_NUMBER, ward)
                .putExtra(ContactDetailsActivity.CATEGORY_NAME, "Households")
                .putExtra(ContactDetailsActivity.AREA_ID, 101);
        return Robolectric.buildActivity(ContactDetailsActivity.class, intent).setup().windowFocusChanged(true).get();
    }

    private static EditText field(ContactDetailsActivity form, int rowId) {
        // Each form row is a layout whose EditText has the id value, so rowId picks the row and
        // both fields share the inner id.
        return form.findViewById(rowId).findViewById(R.id.value);
    }

    @Test
    public void savingAContactAddsItToTheWardAndStoresIt() throws Exception {
        // The controller is kept so that the pager can be paused and resumed later, which
        // refreshes its list.
        ActivityController<ParametersPagerActivity> pagerController = Robolectric.buildActivity(ParametersPagerActivity.class).setup();
        ContactDetailsActivity form = form("12");
        // The form shows ward 12's current count against its 2 required samples before anything is
        // saved.
        assertEquals("0 / 2 collected", ((TextView) form.findViewById(R.id.added_count)).getText().toString());

        field(form, R.id.name).setText("RAVI KUMAR");
        field(form, R.id.mobile_number).setText("9876543210");
        form.saveDetails(null);
        assertEquals("Data Saved", ShadowToast.getTextOfLatestToast());
        // After a save, the form finishes and the contact is already in ward 12's in-memory list,
        // while the SQLite write lands later.
        assertTrue(form.isFinishing());
        assertEquals(1, ward12.getContactDetails().size());

        // Polls until ward index 0 in SQLite holds one contact, because the write completes
        // asynchronously.
        waitUntil(() -> storedContactCount(0) == 1);
        String stored = new Gson().toJson(storedDetails().getWards().get(0).getContactDetails().get(0));
        // The stored contact has four fields in this order; the category and area come from the
        // form's extras, not from typed input.
        assertEquals("{\"name\":\"RAVI KUMAR\",\"phoneNumber\":\"9876543210\",\"categoryName\":\"Households\",\"areaId\":101}", stored);

        // Pausing and resuming the pager makes it rebuild its wards list, which then shows ward 12
        // at 1 of 2.
        pagerController.pause().resume();
        assertEquals("1 / 2 collected", text(row(list(pagerController.get(), WardsListFragment.class), 0), R.id.parameter_status));
    }

    @Test
    public void contactFormFiltersInputAndRejectsBadEntries() {
        // This number is put in ward 15 while the form is for ward 12, and the later save is still
        // refused, so duplicate numbers are checked across wards.
        ward15.getContactDetails().add(contact("A", "9000000001"));
        ContactDetailsActivity form = form("12");
        EditText name = field(form, R.id.name);
        EditText mobile = field(form, R.id.mobile_number);

        // Characters are typed one at a time, with the looper idled after each, so per-keystroke
        // filtering runs; "ra1vi k" becomes "RAVI K": letters are upper-cased, the digit is
        // dropped and the space is kept.
        name.requestFocus();
        for (char c : "ra1vi k".toCharArray()) {
            name.append(String.valueOf(c));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("RAVI K", name.getText().toString());

        // "5123" leaves the field empty, whereas numbers starting with 9 get through, so this text
        // is rejected whole rather than trimmed.
        mobile.setText("5123");
        assertEquals("", mobile.getText().toString());

        // With both fields empty, saving marks each field "Required".
        name.setText("");
        form.saveDetails(null);
        assertEquals("Required", name.getError().toString());
        assertEquals("Required", mobile.getError().toString());

        name.setText("RAVI");
        // Nine digits pass the input filter but fail the length check on save.
        mobile.setText("987654321");
        form.saveDetails(null);
        assertEquals("Invalid Mobile Number", mobile.getError().toString());

        // A valid ten-digit number that matches ward 15's contact.
        mobile.setText("9000000001");
        form.saveDetails(null);
        assertEquals("Phone Number already added", ShadowToast.getTextOfLatestToast());
        // The form stays open, and ward 12 gains nothing, after each refused save.
        assertFalse(form.isFinishing());
        assertTrue(ward12.getContactDetails().isEmpty());
    }

    @Test
    public void backStepsThroughThePagesAndStoresTheDetails() throws Exception {
        ParametersPagerActivity pager = Robolectric.buildActivity(ParametersPagerActivity.class).setup().get();
        ViewPager viewPager = pager.findViewById(R.id.pager);
        // Ward 12 has no contacts in this test, so it opens; choosing its second category shows
        // that it has at least two categories and moves the pager to the areas page.
        shadowOf(list(pager, WardsListFragment.class)).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list(pager, CategoriesListFragment.class)).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, viewPager.getCurrentItem());

        // While the loading screen is up, back presses are ignored and the page stays at 2.
        pager.showLoadingScreen();
        pager.onBackPressed();
        assertEquals(2, viewPager.getCurrentItem());
        pager.hideLoadingScreen();

        // The contact is added only in memory; the back press that follows causes it to be
        // written, as the poll on ward index 1 in SQLite shows.
        ward15.getContactDetails().add(contact("A", "9000000001"));
        pager.onBackPressed();
        assertEquals(1, viewPager.getCurrentItem());
        assertEquals("Categories", title(pager));
        waitUntil(() -> storedContactCount(1) == 1);

        pager.onBackPressed();
        assertEquals(0, viewPager.getCurrentItem());
        assertEquals("Wards", title(pager));
        // Back on the first page finishes the activity instead of stepping further.
        pager.onBackPressed();
        assertTrue(pager.isFinishing());
    }
}
