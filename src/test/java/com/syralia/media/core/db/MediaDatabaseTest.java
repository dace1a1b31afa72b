package com.syralia.media.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.syralia.media.core.AppContextHolderKt;
import com.syralia.media.core.db.dao.EffectDao;
import com.syralia.media.core.db.entity.Effect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The media database as the editors use it: created through MediaDatabase.create (Room's
 * generated MediaDatabase_Impl), effects written and read back through EffectDao.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaDatabaseTest {

    @After
    public void tearDown() {
        MediaDatabaseHolder.INSTANCE.getMediaDB().close();
    }

    private static List<String> names(List<Effect> effects) {
        List<String> names = new ArrayList<>();
        for (Effect effect : effects) {
            names.add(effect.getName());
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void effectsRoundTripThroughTheDao() {
        AppContextHolderKt.setAppContext(RuntimeEnvironment.getApplication());
        MediaDatabase.Companion.create();
        EffectDao dao = MediaDatabaseHolder.INSTANCE.getMediaDB().effectDao();

        dao.insert(new Effect(0, 7L, 3L, "glow", "/glow", null, null, 0));
        dao.insert(new Effect(0, 8L, 3L, "rain", null, null, null, 0));
        dao.insert(new Effect(0, 9L, 4L, "snow", null, null, null, 1));

        Effect glow = dao.findByClassAndSource(3, 7);
        assertNotNull(glow);
        assertNotEquals(0L, glow.getId());
        assertEquals("/glow", glow.getPath());
        assertNull(dao.findByClassAndSource(4, 7));
        assertEquals(List.of("glow", "rain"), names(dao.findByClassId(3)));

        glow.setState(1);
        assertEquals(1, dao.update(glow));
        assertEquals(List.of("glow", "snow"), names(dao.findActive()));

        // Inserting with the same key replaces the row.
        glow.setName("glow2");
        dao.insert(glow);
        assertEquals(3, dao.findAll().size());
        assertEquals("glow2", dao.findByClassAndSource(3, 7).getName());

        dao.delete(glow);
        assertEquals(2, dao.findAll().size());
        dao.deleteAll();
        assertEquals(0, dao.findAll().size());
    }
}
