/*
 * Tests the contact and info screens. A filled contact form is mailed to a local GreenMail SMTP
 * server and a toast then confirms it, while an empty message shows the input error. The menu and
 * up button of both screens open and close the expected activities.
 */
package com.tordalia.mxgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import javax.mail.internet.MimeMessage;

public class ContactTest extends AppTest {

    @Test
    public void sendsTheFormToTheSmtpServer() throws Exception {
        // The message only arrives here if the app sends to the host and port of GreenMail's test
        // SMTP setup.
        GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);
        smtp.start();
        try {
            Contact contact = Robolectric.setupActivity(Contact.class);
            ((Spinner) contact.findViewById(R.id.motivo)).setSelection(1);
            // Idles so the spinner's new selection is delivered before the form is read.
            idle();
            ((EditText) contact.findViewById(R.id.email)).setText("rider@example.com");
            ((EditText) contact.findViewById(R.id.message)).setText("Il cronometro si ferma");
            click(contact, R.id.send_message);

            // Waits in real time, up to 10 seconds, for exactly one message to reach the server.
            assertTrue(smtp.waitForIncomingEmail(10000, 1));
            MimeMessage mail = smtp.getReceivedMessages()[0];
            // Spinner position 1 maps to entry 1 of the motivi array, and the subject must end
            // with that entry.
            String reason = contact.getResources().getStringArray(R.array.motivi)[1];
            assertEquals("Contatto da MX Garage per: " + reason, mail.getSubject());
            String body = GreenMailUtil.getBody(mail);
            assertTrue(body, body.contains("Il cronometro si ferma") && body.contains("rider@example.com")
                    && body.contains("Versione SDK: 35"));
            // Polls up to 100 times at 20 ms intervals, about 2 seconds in all, idling each time
            // so a toast posted back to the main looper gets shown.
            for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(20);
                idle();
            }
            assertEquals("Messaggio inviato", ShadowToast.getTextOfLatestToast());
        } finally {
            smtp.stop();
        }
    }

    @Test
    public void emptyMessageShowsTheErrorAndSendsNothing() {
        Contact contact = Robolectric.setupActivity(Contact.class);
        click(contact, R.id.send_message);
        idle();
        assertTrue(shows(contact, contact.getString(R.string.inserimento_error)));
        // No dialog was created, and that is this test's only check that nothing was sent.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void menuOpensInfoAndUpCloses() {
        Contact contact = Robolectric.setupActivity(Contact.class);
        shadowOf(contact).clickMenuItem(R.id.informazioni_contactmenu);
        assertEquals(InfoApp.class.getName(), nextStarted(contact));
        // android.R.id.home is the up button, and choosing it must finish the screen.
        shadowOf(contact).clickMenuItem(android.R.id.home);
        assertTrue(contact.isFinishing());
    }

    @Test
    public void infoShowsTheVersionAndUpCloses() {
        InfoApp info = Robolectric.setupActivity(InfoApp.class);
        assertTrue(shows(info, info.getString(R.string.app_name)));
        assertTrue(shows(info, info.getString(R.string.versione)));
        shadowOf(info).clickMenuItem(android.R.id.home);
        assertTrue(info.isFinishing());
    }
}
