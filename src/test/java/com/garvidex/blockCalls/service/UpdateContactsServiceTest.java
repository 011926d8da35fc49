package com.garvidex.blockCalls.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.garvidex.blockCalls.contacts.FakeDeviceContacts;
import com.garvidex.blockCalls.provider.AbstractItemList;
import com.garvidex.blockCalls.provider.ItemIncomBlackList;
import com.garvidex.blockCalls.provider.ItemIncomWhiteList;
import com.garvidex.blockCalls.provider.ItemOutgCallsBlackList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** J35: the worker carries a contact's new name into every list holding its number, at most once a minute. */
@RunWith(RobolectricTestRunner.class)
public class UpdateContactsServiceTest {

    @Test
    public void renamedContactReachesEveryListOnceAMinute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver cr = app.getContentResolver();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        FakeDeviceContacts.install();
        long id = FakeDeviceContacts.addContact("Anna", false, "2025550143");
        // WorkManager is a process singleton: this test's application starts its own.
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);

        ItemIncomBlackList black = new ItemIncomBlackList();
        black.setType(AbstractItemList.BlacklistType.MAIN_INCOMING);
        ItemIncomWhiteList white = new ItemIncomWhiteList();
        ItemOutgCallsBlackList outgoing = new ItemOutgCallsBlackList();
        for (AbstractItemList item : new AbstractItemList[]{black, white, outgoing}) {
            item.setNumero("2025550143");
            item.setNomeContatto("Anna");
        }
        black.setIdContatto(id);   // a contact entry; the other two hold the number only
        ItemIncomBlackList.insert(app, black);
        ItemIncomWhiteList.insert(app, white);
        ItemOutgCallsBlackList.insert(cr, outgoing);

        FakeDeviceContacts.rename(id, "Anna Rossi");
        runWorker(app);
        assertEquals("Anna Rossi", ItemIncomBlackList.getItem(cr, black.getId()).getNomeContatto());
        assertEquals("Anna Rossi", ItemIncomWhiteList.getItem(cr, white.getId()).getNomeContatto());
        assertEquals("Anna Rossi", ItemOutgCallsBlackList.getItem(cr, outgoing.getId()).getNomeContatto());
        assertEquals(id, ItemIncomWhiteList.getItem(cr, white.getId()).getIdContatto());

        // A second run within the minute leaves the lists alone.
        FakeDeviceContacts.rename(id, "Anna Bianchi");
        runWorker(app);
        assertEquals("Anna Rossi", ItemIncomBlackList.getItem(cr, black.getId()).getNomeContatto());
    }

    /** Enqueues the worker as the app does and waits until that run has succeeded. */
    private static void runWorker(Application app) throws Exception {
        WorkManager workManager = WorkManager.getInstance(app);
        String tag = UpdateContactsService.class.getName();
        int before = workManager.getWorkInfosByTag(tag).get().size();
        UpdateContactsService.enqueue(app);
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<WorkInfo> infos = workManager.getWorkInfosByTag(tag).get();
            if (infos.size() > before && infos.stream().allMatch(info -> info.getState().isFinished())) return;
            Thread.sleep(20);
        }
        throw new AssertionError("worker did not finish: " + workManager.getWorkInfosByTag(tag).get());
    }
}
