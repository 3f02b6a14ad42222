/*
 * Robolectric tests that host each adapter in a FakeActivity and check the texts its rows show.
 * Each test builds an adapter over a list of sample items, attaches it to a fresh RecyclerView set
 * as the activity's content, lets the main looper run so rows are laid out, and compares each
 * row's texts with AppDriver.texts. The tests also cover status and empty-offer labels, letter
 * avatars on the tiles, paged adapters with a null loading entry, a detail dialog, rows handed
 * back for reuse, and a spinner's selected and drop-down views.
 */
package fendaRia.v3.maxtopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.squareup.picasso.PicassoProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.recharge.ui.AccessLog;
import app.recharge.ui.AccessLogsAdapter;
import app.recharge.ui.AccountInfo;
import app.recharge.ui.AccountInfoAdapter;
import app.recharge.ui.AmountPackAdapter;
import app.recharge.ui.AmountPackItem;
import app.recharge.ui.BankPayAdapter;
import app.recharge.ui.BillProvider;
import app.recharge.ui.CardAmountAdapter;
import app.recharge.ui.Country;
import app.recharge.ui.CountryAdapter;
import app.recharge.ui.CountryAdapter2;
import app.recharge.ui.CountryItem2;
import app.recharge.ui.Distributor;
import app.recharge.ui.DistributorAdapter;
import app.recharge.ui.EpinAdapter;
import app.recharge.ui.EpinItem;
import app.recharge.ui.LabelItem;
import app.recharge.ui.MenuItemAdapter;
import app.recharge.ui.NameItem;
import app.recharge.ui.OfferItem;
import app.recharge.ui.OffersAdapter;
import app.recharge.ui.OperatorAdapter2;
import app.recharge.ui.OperatorAdapter3;
import app.recharge.ui.OperatorAdapter4;
import app.recharge.ui.OperatorItem;
import app.recharge.ui.PackageAmountAdapter;
import app.recharge.ui.PackageItem;
import app.recharge.ui.PaymentHistoryAdapter2;
import app.recharge.ui.PaymentHistoryItem;
import app.recharge.ui.PaymentRecord;
import app.recharge.ui.RechargeAmountAdapter;
import app.recharge.ui.ReportMenuAdapter;
import app.recharge.ui.ReportTypeAdapter;
import app.recharge.ui.ServiceAdapter;
import app.recharge.ui.ServiceBarAdapter;
import app.recharge.ui.ServiceItem;
import app.recharge.ui.SpecialOfferAdapter;
import app.recharge.ui.SpecialOfferItem;
import app.recharge.ui.SpinnerAdapter;
import app.recharge.ui.TitleItem;
import app.recharge.ui.ValueHolder;
import app.recharge.ui.VoicePackageAdapter;
import app.recharge.ui.VoicePackageItem;
import avatar.AvatarDrawable;

/**
 * The adapters whose screens are not part of this code, used as a caller would: handed a list
 * and shown in a list view of an activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * Made anew before each test, with MyPref holding the currency that the price rows append.
     */
    private FakeActivity host;

    @Before
    public void host() {
        // Android starts the providers that the manifest declares; Robolectric leaves it to the host.
        Robolectric.setupContentProvider(PicassoProvider.class, "fendaRia.v3.maxtopup.com.squareup.picasso");
        // setup() takes the activity through create, start and resume, so its views can be laid
        // out.
        host = Robolectric.buildActivity(FakeActivity.class).setup().get();
        // commit() writes at once, so the adapters find "BDT" when they bind; it is the source of
        // texts like "99 BDT".
        host.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("KEY_currency", "BDT").commit();
    }

    private RecyclerView list() {
        // Each call gives a fresh list and makes it the whole content view, replacing the previous
        // one, so it is attached and gets a size.
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        return list;
    }

    /**
     * Attaches the adapter and runs the main looper until it is idle, so layout and binding happen
     * before the children are read. Only rows that fit on screen become children.
     */
    private static List<List<String>> rows(RecyclerView list, RecyclerView.Adapter<?> adapter) {
        list.setAdapter(adapter);
        // Without this the list has no children yet, because layout is posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(AppDriver.texts(list.getChildAt(i)));
        }
        return rows;
    }

    private List<List<String>> show(RecyclerView.Adapter<?> adapter) {
        return rows(list(), adapter);
    }

    @Test
    public void amountAndAccountRows() {
        // AccountInfo takes the name first, but the row shows the account number first.
        assertEquals(Arrays.asList(Arrays.asList("1001", "Ali", "City Bank"), Arrays.asList("2002", "Bina", "Dutch Bank")),
                show(new AccountInfoAdapter(host, new ArrayList<>(Arrays.asList(new AccountInfo("Ali", "1001", "City Bank"),
                        new AccountInfo("Bina", "2002", "Dutch Bank"))))));
        assertEquals(Arrays.asList(Arrays.asList("50", "1 GB for 7 days"), Arrays.asList("90", "3 GB for 30 days")),
                show(new AmountPackAdapter(host, new ArrayList<>(Arrays.asList(new AmountPackItem("50", "1 GB for 7 days"),
                        new AmountPackItem("90", "3 GB for 30 days"))))));
        assertEquals(Arrays.asList(Arrays.asList("100"), Arrays.asList("200")),
                show(new CardAmountAdapter(host, new ArrayList<>(Arrays.asList(new ValueHolder("100"), new ValueHolder("200"))))));
        // An amount of "0" is shown as "Custom" rather than as a number.
        assertEquals(Arrays.asList(Arrays.asList("20"), Arrays.asList("Custom")),
                show(new RechargeAmountAdapter(host, new ArrayList<>(Arrays.asList(new LabelItem("20"), new LabelItem("0"))))));
        // Status codes 0, 4 and 5 show Pending, Complete and Cancel; the row shows bank, amount,
        // date and status, leaving out the other fields.
        assertEquals(Arrays.asList(Arrays.asList("CBL", "500", "2026-01-02", "Pending"), Arrays.asList("DBL", "700", "2026-01-03", "Complete"),
                Arrays.asList("EBL", "900", "2026-01-04", "Cancel")),
                show(new BankPayAdapter(host, new ArrayList<>(Arrays.asList(
                        new PaymentRecord("10", "CBL", "r1", "500", "4500", 0, "2026-01-02", "10:00"),
                        new PaymentRecord("10", "DBL", "r2", "700", "3800", 4, "2026-01-03", "11:00"),
                        new PaymentRecord("10", "EBL", "r3", "900", "2900", 5, "2026-01-04", "12:00"))))));
        // a holder that showed a completed payment shows no status for a code without a label
        BankPayAdapter bankPay = new BankPayAdapter(host, new ArrayList<>(Arrays.asList(
                new PaymentRecord("10", "DBL", "r2", "700", "3800", 4, "2026-01-03", "11:00"),
                new PaymentRecord("10", "FBL", "r4", "300", "2600", 2, "2026-01-05", "13:00"))));
        // The holder is made and bound by hand so one holder sees two items in turn, as a recycled
        // row would.
        BankPayAdapter.BankPayViewHolder reused = bankPay.onCreateViewHolder(list(), 0);
        bankPay.onBindViewHolder(reused, 0);
        bankPay.onBindViewHolder(reused, 1);
        // If binding code 2 left the text alone, the "Complete" from the first bind would still be
        // there.
        assertEquals("", reused.status.getText().toString());
    }

    @Test
    public void offerAndPackageRowsShowTheCurrencyAndNoOffer() {
        // An offer given as "-" shows "No Offer"; the price gets the currency and the cost gets an
        // "@ " prefix. The trailing empty strings are text views left blank in these rows.
        assertEquals(Arrays.asList(Arrays.asList("2 GB", "99 BDT", "@ 97.5 BDT", "", "", ""), Arrays.asList("No Offer", "49 BDT", "@ 48 BDT", "", "", "")),
                show(new PackageAmountAdapter(host, new ArrayList<>(Arrays.asList(new PackageItem("99", "2 GB", "97.5"),
                        new PackageItem("49", "-", "48"))))));
        // SpecialOfferAdapter and VoicePackageAdapter must produce the same rows, including "No
        // Offer" for an empty offer.
        List<List<String>> offers = Arrays.asList(Arrays.asList("100 minutes", "60 BDT", "@ 58 BDT", "", "", ""),
                Arrays.asList("No Offer", "30 BDT", "@ 29 BDT", "", "", ""));
        assertEquals(offers, show(new SpecialOfferAdapter(host, new ArrayList<>(Arrays.asList(
                new SpecialOfferItem("100 minutes", "60", "58"), new SpecialOfferItem("", "30", "29"))))));
        assertEquals(offers, show(new VoicePackageAdapter(host, new ArrayList<>(Arrays.asList(
                new VoicePackageItem("100 minutes", "60", "58"), new VoicePackageItem("", "30", "29"))))));
        // An empty offer text again shows "No Offer"; amount and discount come with their labels
        // as written, and the country code isn't shown.
        assertEquals(Arrays.asList(Arrays.asList("India", "Double talk time", "Amout: 10", "discount: 5%", "", ""),
                Arrays.asList("Nepal", "No Offer", "Amout: 20", "discount: 0%", "", "")),
                show(new OffersAdapter(host, new ArrayList<>(Arrays.asList(new OfferItem("India", "IN", "Double talk time", "10", "5"),
                        new OfferItem("Nepal", "NP", "", "20", "0"))))));
    }

    /**
     * Without an icon file each tile shows its name's first letters; its image view takes the id.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tilesShowTheNameAndALetterAvatar() {
        // Each call pairs an adapter with the id of the text view that shows the name in its tile.
        assertTiles(new CountryAdapter(host, new ArrayList<>(Arrays.asList(new Country("880", "Bangladesh"), new Country("91", "India")))),
                R.id.country_name, "Bangladesh", "India");
        assertTiles(new CountryAdapter2(host, new ArrayList<>(Arrays.asList(new CountryItem2("977", "Nepal"), new CountryItem2("94", "Sri Lanka")))),
                R.id.operator_name, "Nepal", "Sri Lanka");
        assertTiles(new EpinAdapter(host, new ArrayList<>(Arrays.asList(new EpinItem("5", "Google Play"), new EpinItem("6", "U2")))),
                R.id.epin_name, "Google Play", "U2");
        // The same operator list is shown by two adapters, each given its own copy.
        List<OperatorItem> operators = Arrays.asList(new OperatorItem("11", "Grameen"), new OperatorItem("12", "Robi"));
        assertTiles(new OperatorAdapter2(host, new ArrayList<>(operators)), R.id.operator_name, "Grameen", "Robi");
        assertTiles(new OperatorAdapter3(host, new ArrayList<>(operators)), R.id.operator_name, "Grameen", "Robi");
        assertTiles(new OperatorAdapter4(host, new ArrayList<>(Arrays.asList(new BillProvider("31", "Dhaka Power"), new BillProvider("32", "City Water")))),
                R.id.operator_name, "Dhaka Power", "City Water");
        List<ServiceItem> services = Arrays.asList(new ServiceItem(1, "Flexiload"), new ServiceItem(2, "Intl Topup"));
        assertTiles(new ServiceAdapter(host, new ArrayList<>(services)), R.id.title, "Flexiload", "Intl Topup");
        assertTiles(new ServiceBarAdapter(host, new ArrayList<>(services)), R.id.title, "Flexiload", "Intl Topup");
    }

    /**
     * Checks that the number of tiles equals the number of names, that each tile's name view has
     * its name, and that its first child is an ImageView holding an AvatarDrawable.
     */
    private void assertTiles(RecyclerView.Adapter<?> adapter, int nameId, String... names) {
        RecyclerView list = list();
        rows(list, adapter);
        assertEquals(names.length, list.getChildCount());
        for (int i = 0; i < names.length; i++) {
            View tile = list.getChildAt(i);
            assertEquals(names[i], ((TextView) tile.findViewById(nameId)).getText().toString());
            // The image view is taken as the tile's first child, so this relies on each tile
            // layout putting it first.
            ImageView image = (ImageView) ((android.view.ViewGroup) tile).getChildAt(0);
            assertTrue(image.getDrawable() instanceof AvatarDrawable);
            // The letters stand out on the view's background: a drawable the view skips leaves it one colour.
            Bitmap drawn = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            image.draw(new Canvas(drawn));
            Set<Integer> colours = new HashSet<>();
            for (int x = 0; x < drawn.getWidth(); x++) {
                for (int y = 0; y < drawn.getHeight(); y++) {
                    colours.add(drawn.getPixel(x, y));
                }
            }
            // More than one colour means the avatar drew something over the background; the name
            // is the failure message.
            assertTrue(names[i], colours.size() > 1);
            // Tests that the image view has an id of its own.
            assertTrue(image.getId() != View.NO_ID);
        }
    }

    @Test
    public void pagedRowsShowTheLoadingRowAskForMoreAndOpenTheirDetails() {
        // A one-slot array so the lambdas can count calls across all three adapters.
        int[] asked = new int[1];
        RecyclerView logs = list();
        // The null last entry stands for the loading row.
        AccessLogsAdapter logsAdapter = new AccessLogsAdapter(host, new ArrayList<>(Arrays.asList(
                new AccessLog("10.0.0.7", "2026-01-02 10:00", "Login", "Signed in"), new AccessLog("10.0.0.8", "2026-01-03 11:00", "Logout", "Signed out"), null)), logs);
        logsAdapter.setLoadMoreListener(() -> asked[0]++);
        List<List<String>> rows = rows(logs, logsAdapter);
        assertEquals(Arrays.asList("10.0.0.7", "2026-01-02 10:00", "Login", "Signed in"), rows.get(0));
        // The third child is the null entry, drawn as a row with a progress bar.
        assertNotNull(logs.getChildAt(2).findViewById(R.id.progressBar1));
        // Laying out the rows made the adapter ask for more exactly once.
        assertEquals(1, asked[0]);
        // Clicking the second row opens a dialog with that entry's four fields and a Close button.
        logs.getChildAt(1).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("10.0.0.8", "2026-01-03 11:00", "Logout", "Signed out", "Close"), AppDriver.texts(details.getWindow().getDecorView()));

        RecyclerView distributors = list();
        DistributorAdapter distributorAdapter = new DistributorAdapter(host, new ArrayList<>(Arrays.asList(
                new Distributor("Karim Store", "01700000001", "1 Road", "Dhaka", "Central", "Bangladesh"),
                new Distributor("Rahim Telecom", "01700000002", "2 Road", "Khulna", "South", "Bangladesh"), null)), distributors);
        distributorAdapter.setLoadMoreListener(() -> asked[0]++);
        rows = rows(distributors, distributorAdapter);
        // The distributor row joins address and city with a comma, then a line break, then region
        // and country.
        assertEquals(Arrays.asList("Rahim Telecom", "01700000002", "2 Road, Khulna\nSouth, Bangladesh"), rows.get(1));
        // The count is shared, so 2 means this adapter asked once more.
        assertEquals(2, asked[0]);

        RecyclerView payments = list();
        // This list has no null entry, yet the count below still rises by one.
        PaymentHistoryAdapter2 paymentAdapter = new PaymentHistoryAdapter2(host, new ArrayList<>(Arrays.asList(
                new PaymentHistoryItem("300.00", "900.00", "From dealer", "transfer", "2026-01-02 09:00"),
                new PaymentHistoryItem("50.00", "850.00", "Sent back", "return", "2026-01-03 09:00"))), payments);
        paymentAdapter.setLoadMoreListener(() -> asked[0]++);
        rows = rows(payments, paymentAdapter);
        // The type field ("transfer") isn't among the texts the row shows.
        assertEquals(Arrays.asList("300.00", "900.00", "From dealer", "2026-01-02 09:00"), rows.get(0));
        assertEquals(3, asked[0]);
    }

    /**
     * Builds row 0, builds row 1 from scratch, then asks again for row 1 passing row 0's view for
     * reuse. The reused view must show the second name, not keep the first.
     */
    private static void assertReusedRowShows(ArrayAdapter<?> adapter, ViewGroup parent, String second) {
        View first = adapter.getView(0, null, parent);
        adapter.getView(1, null, parent);
        assertEquals(second, ((TextView) adapter.getView(1, first, parent).findViewById(R.id.text1)).getText().toString());
    }

    @Test
    public void menuAndSpinnerAdapters() {
        ListView menu = new ListView(host);
        host.setContentView(menu);
        // The names come from literals here; the reuse checks below build them at run time.
        menu.setAdapter(new MenuItemAdapter(host, R.layout.item_grid_history, new ArrayList<>(Arrays.asList(new NameItem("History"), new NameItem("Resellers")))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("History", "Resellers"), AppDriver.texts(menu));
        // names built at runtime, and a row handed back for reuse shows the name it is given
        assertReusedRowShows(new MenuItemAdapter(host, R.layout.item_grid_history, new ArrayList<>(Arrays.asList(
                new NameItem(new String("History")), new NameItem(new String("Resellers"))))), menu, "Resellers");
        assertReusedRowShows(new ReportTypeAdapter(host, R.layout.item_grid_history, new ArrayList<>(Arrays.asList(
                new TitleItem(new String("History")), new TitleItem(new String("SMS"))))), menu, "SMS");
        assertReusedRowShows(new ReportMenuAdapter(host, R.layout.item_grid_report, new ArrayList<>(Arrays.asList(
                new LabelItem("Daily Report"), new LabelItem("Total Report")))), menu, "Total Report");

        Spinner spinner = new Spinner(host);
        host.setContentView(spinner);
        // The spinner is given a plain String array instead of item objects.
        SpinnerAdapter adapter = new SpinnerAdapter(host, new String[]{"Prepaid", "Postpaid"});
        spinner.setAdapter(adapter);
        // The looper is run after the selection so the selected view exists when it is read.
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Postpaid", ((TextView) spinner.getSelectedView()).getText().toString());
        // The drop-down view shows its text in tv_dropdown, a different view from the one read for
        // the selected row.
        assertEquals("Prepaid", ((TextView) adapter.getDropDownView(0, null, spinner).findViewById(R.id.tv_dropdown)).getText().toString());
    }
}
