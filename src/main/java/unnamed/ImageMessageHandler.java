package unnamed;

final class ImageMessageHandler implements Runnable {

	private final ApiResponse response;

	ImageMessageHandler(ServerClient client, ApiResponse response) {
		this.response = response;
	}

	/**
	 * fileComplete is true only when the sender is this phone. A ChatException after fileSender is
	 * set skips the download, leaving both values changed.
	 */
	public final void run() {
		try {
			ApiResponse response = this.response.getObject("file");

			AppState.fileSender = response.getString("sender_id");
			if (AppState.fileSender.equals(AppState.phoneNumber)) {
				ChatManager.fileComplete = true;
			} else {
				ChatManager.fileComplete = false;
			}

			ServerClient.getInstance().downloadImage(
					response.getString("full_image_url"),
					response.getString("room_id"));

		} catch (ChatException e) {
			e.printStackTrace();
			return;
		}
	}
}
