/*
 * AsyncTask that builds a plain-text message and hands it to JavaMail's Transport off the UI
 * thread. onPreExecute and onPostExecute run on the UI thread around doInBackground. The Boolean
 * that doInBackground returns decides which closing toast appears.
 */
package com.tordalia.mxgarage;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends one mail in the background through the SMTP server named in res/values/smtp.xml.
 * With showProgress the user sees the send and its outcome; without it the send is silent.
 */
public class SendMail extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = "SendMail";

    private final Context context;
    private final String email;
    private final String subject;
    private final String message;
    private final boolean showProgress;
    /**
     * Assigned only when showProgress is true. onPostExecute checks the same flag before
     * dismissing, so the dialog is never touched while null.
     */
    private ProgressDialog progressDialog;

    public SendMail(Context context, String email, String subject, String message, boolean showProgress) {
        this.context = context;
        this.email = email;
        this.subject = subject;
        this.message = message;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            // The last two arguments make the dialog determinate and non-cancelable, so it stays
            // until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(context, "Invio messaggio", "Attendere...", false, false);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Properties props = new Properties();
        props.put("mail.smtp.host", context.getString(R.string.smtp_host));
        // Properties values are strings here, so the integer resource is converted.
        props.put("mail.smtp.port", String.valueOf(context.getResources().getInteger(R.integer.smtp_port)));
        try {
            // The session has no Authenticator, so the message is sent without SMTP login.
            MimeMessage mm = new MimeMessage(Session.getInstance(props));
            mm.setFrom(new InternetAddress(context.getString(R.string.smtp_sender)));
            // A malformed recipient throws AddressException, which is a MessagingException, so it
            // ends in the false branch just like a send failure.
            mm.addRecipient(Message.RecipientType.TO, new InternetAddress(email));
            mm.setSubject(subject);
            mm.setText(message);
            Transport.send(mm);
            return true;
        } catch (MessagingException e) {
            Log.e(TAG, "send failed", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        if (showProgress) {
            progressDialog.dismiss();
            Toast.makeText(context, sent ? "Messaggio inviato" : "Invio non riuscito", Toast.LENGTH_LONG).show();
        }
    }
}
