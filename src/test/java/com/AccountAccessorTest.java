/*
 * Checks the binder path of AccountAccessor. Across a binder, the stub's account reaches the
 * caller through a proxy, and null comes back as null. In the same process, asInterface hands back
 * the stub itself and maps null to null.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountAccessorTest {

    /**
     * Returns whatever the test last stored in account, so each proxy call shows what crossed the
     * binder.
     */
    static final class Accessor extends AccountAccessor.AccountAccessorStub {
        Account account;

        @Override
        public Account getAccount() {
            return account;
        }
    }

    @Test
    public void proxyBringsAccountBackAndNullAsNull() throws Exception {
        Accessor stub = new Accessor();
        // IAdLoaderTest.remote wraps the stub so that asInterface yields a proxy instead of the
        // local object, as the next assertion checks.
        AccountAccessor proxy = AccountAccessor.AccountAccessorStub.asInterface(
                IAdLoaderTest.remote(stub));
        assertTrue(proxy instanceof AccountAccessor.AccountAccessorStub.AccountAccessorProxy);

        stub.account = new Account("user@example.com", "com.google");
        assertEquals(stub.account, proxy.getAccount());
        stub.account = null;
        assertNull(proxy.getAccount());
    }

    @Test
    public void asInterfaceGivesLocalObjectInSameProcess() {
        Accessor stub = new Accessor();
        assertSame(stub, AccountAccessor.AccountAccessorStub.asInterface(stub));
        assertNull(AccountAccessor.AccountAccessorStub.asInterface(null));
    }
}
