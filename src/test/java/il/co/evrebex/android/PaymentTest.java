/*
 * Follows a guest's purchase from the side menu: the payment screen sends a guest to login first,
 * and once signed in the billing flow runs and ends back on home. The account then has its user id
 * but is not marked paid, and the home banner leads back to the payment screen.
 */
package il.co.evrebex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    @Test
    public void buyingFromTheMenuSignsInThenTheCancelledBillingFlowLeavesTheUserUnpaid() throws Exception {
        AppHost host = new AppHost();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        host.settle(2000, 30000);
        host.click("rlOpenSideMenu", -1);
        host.settle(500, 3000);
        host.click("btnMenuBottomPurchase", -1);
        assertEquals(Payment.class, host.settle(1000, 10000).getClass());
        assertTrue(host.texts().toString(), host.texts().contains("מינוי דיגיטלי"));
        // Paying as a guest must open the login screen, not billing.
        host.click("btnPayment", -1);
        assertEquals(Login.class, host.settle(1000, 10000).getClass());
        host.type("etEmail", "dana@mail.example");
        host.type("etPassword", "dana1234");
        host.click("btnLogReg", -1);
        // the billing flow ends user-cancelled and the app returns home
        assertEquals(MainActivity.class, host.settle(1500, 15000).getClass());
        // Helper reads the stored user id and status, so these checks show what the app saved
        // after login.
        assertEquals("70001", Helper.getUserID(host.current()));
        assertNotEquals("paid", Helper.getUserStatus(host.current()));
        // home's banner offers the unpaid reader a subscription again
        host.tap("לרכישת מינוי");
        assertEquals(Payment.class, host.settle(1000, 10000).getClass());
    }
}
