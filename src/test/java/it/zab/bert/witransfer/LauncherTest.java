package it.zab.bert.witransfer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import it.zab.bert.witransfer.home.ActivityFileManagerInvioHome;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void launcherListsTheFolderByNameWithoutHiddenEntries() throws Exception {
		File dir = tmp.newFolder("cartella");
		new File(dir, "b.txt").createNewFile();
		new File(dir, "A").mkdir();
		new File(dir, ".nascosto").createNewFile();

		ActivityFileManagerInvio activity = Robolectric.buildActivity(ActivityFileManagerInvioHome.class,
				new Intent().putExtra("percorso", dir.getAbsolutePath())).setup().get();

		assertEquals(2, activity.adapter.getCount());
		assertEquals("A", activity.adapter.getFile(0).getName());
		assertEquals("b.txt", activity.adapter.getFile(1).getName());
		int last = activity.pathBar.getChildCount() - 1;
		assertEquals("cartella", ((Button) activity.pathBar.getChildAt(last)).getText().toString());
	}
}
