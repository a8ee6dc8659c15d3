/*
 * Sends an SMS invitation to a phone number on a background thread. It posts a form-encoded
 * request to a backend and reads the whole reply into an ApiResponse. When the reply's success
 * field is 1, it sends the returned invitation_msg by SMS; either outcome ends in an alert. create
 * builds an instance, and start runs it on a new thread.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class InvitationSender implements Runnable {
	private HttpConnection conn;
	private OutputStreamWriter out;
	private InputStreamReader in;
	private String phone;

	private InvitationSender(String phone) {
		this.phone = phone;
	}

	public final void start() {
		Thread sendInvitation = new Thread(this);
		sendInvitation.start();
	}

	public final void run() {
		try {
			String url = "http://backend.example:8080/utils";
			conn = (HttpConnection) Connector.open(url);
			conn.setRequestMethod(HttpConnection.POST);
			conn.setRequestProperty("User-Agent",
					"Profile/MIDP-1.0 Configuration/CLDC-1.0");
			conn.setRequestProperty("x-auth", "YOUR_AUTH_TOKEN");

			out = new OutputStreamWriter(conn.openOutputStream());
			String body = "";
			// Each value goes through encode, so a number such as "+15550100" is sent as
			// "%2B15550100".
			body += "action=get_invitation_msg&" + "phone=" + encode(phone)
					+ "&user=" + encode(AppState.phoneNumber.trim())
					+ "&contact_number=" + encode(AppState.phoneNumber);

			out.write(body);
			out.flush();

			in = new InputStreamReader(conn.openInputStream());

			// Read input
			int c = 0;
			StringBuffer sb = new StringBuffer();
			// Reads the reply one char at a time until read returns -1 at end of stream.
			while ((c = in.read()) != -1) {
				sb.append((char) c);
			}

			ApiResponse response = new ApiResponse(sb.toString());

			// Any value other than 1 gets the failure alert, and so does a reply that fails to
			// parse and throws ChatException.
			if (response.getInt("success") == 1) {
				SmsSender sender = new SmsSender(phone, null,
						response.getString("invitation_msg"));
				// The success alert is shown only after send and close return without an
				// exception.
				sender.send();
				sender.close();

				AppController.getInstance().showAlert("Notice",
						"SMS invitation sent. Thanks for using Chatter.");
				AppLog.log("SMS invitation sent successfully");
			} else {
				AppController.getInstance().showAlert("Notice",
						"Sending of invitation failed.");
				AppLog.log("Sending of SMS invitation failed");
			}

		} catch (IOException e) {
			// Covers failures to connect, write or read, and the UTF-8 conversion inside encode.
			e.printStackTrace();
			AppController.getInstance().showAlert("Notice",
					"Sending of invitation failed.");
		} catch (ChatException chatException) {
			AppController.getInstance().showAlert("Notice",
					"Sending of invitation failed.");
		} finally {
			// Closes the reader, then the writer, then the connection.
			try {
				// Streams may be unset if the connection failed early
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static InvitationSender create(String phone) {
		return new InvitationSender(phone);
	}

	/**
	 * Percent-encodes the UTF-8 bytes of a value, keeping letters, digits and - _ . * as they are;
	 * null becomes an empty string.
	 */
	private static String encode(String value) throws IOException {
		if (value == null) {
			return "";
		}
		String hex = "0123456789ABCDEF";
		byte[] bytes = value.getBytes("UTF-8");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking turns the signed byte into 0–255, so the byte 0xC3 is read as 195 rather
			// than -61.
			int b = bytes[i] & 0xFF;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z')
					|| (b >= '0' && b <= '9') || b == '-' || b == '_'
					|| b == '.' || b == '*') {
				sb.append((char) b);
			} else {
				// The high and low nibbles index the hex digits, so 195 becomes "%C3" and a space
				// becomes "%20".
				sb.append('%').append(hex.charAt(b >> 4))
						.append(hex.charAt(b & 0xF));
			}
		}
		return sb.toString();
	}
}
