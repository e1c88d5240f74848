/*
 * Runs Server.GetScheduleData and Server.DownloadMediaPaquet against a ManagementServer whose data
 * folder is filled in start. Schedule lists come from text files of sections with key=value lines,
 * and media bytes come from files/. The download loop asks for 4-byte packets by index until
 * IsLast, then compares the joined bytes with the file. Each request is also logged under
 * received/, which the last assertion reads. Server.URL is static and is repointed by each start.
 */
package com.lordania.server;

import static org.junit.Assert.*;

import com.lordania.common.LogUtils;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import standin.server.ManagementServer;

/** The program's Server calls against the management server stand-in: schedule lists and a media file come from its data folder. */
public class ServerStandInTest {
	private ManagementServer server;
	private Path data;

	@Before
	public void start() throws Exception {
		LogUtils.init("test", Files.createTempDirectory("logs") + File.separator, "DEBUG");
		data = Files.createTempDirectory("server-data");
		Files.createDirectories(data.resolve("GetScheduleData"));
		// Each [Media] section becomes one Media, and its keys fill the fields of the same names.
		Files.writeString(data.resolve("GetScheduleData/ListMedia.txt"),
				"[Media]\nId=7\nName=logo.png\nMediaPath=media/logo.png\nType=2\nLength=10\n");
		Files.writeString(data.resolve("GetScheduleData/ListPlaylist.txt"), "[Playlist]\nId=3\nName=Morning\n");
		Files.createDirectories(data.resolve("files/media"));
		// Ten bytes in 4-byte packets give 4, 4 and then 2, so three packets.
		Files.write(data.resolve("files/media/logo.png"), new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
		server = new ManagementServer(0, data);
		Server.URL = ServerTestSupport.url(server);
	}

	@After
	public void stop() throws Exception {
		server.close();
	}

	@Test
	public void scheduleAndMediaComeFromTheDataFolder() throws Exception {
		GetScheduleDataResult schedule = Server.GetScheduleData("serial", 1L, 2L, "v", new ArrayList<>(), new ArrayList<>(),
				new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
				new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
				new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
				new ArrayList<>());

		assertNull(schedule.errorMsg);
		assertEquals(ErrorType.GOOD, schedule.GetScheduleDataResult.value);
		Media media = (Media) schedule.ListMedia.get(0);
		assertEquals(Long.valueOf(7), media.Id);
		assertEquals("media/logo.png", media.MediaPath);
		assertEquals("Morning", ((Playlist) schedule.ListPlaylist.get(0)).Name);
		// No ListSchedule file gives an empty list here, not null.
		assertTrue(schedule.ListSchedule.isEmpty());

		// Packets of 4 bytes, as PlayerDataUpdater.downloadMedia asks for them, until IsLast.
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		int packets = 0;
		DownloadMediaPaquetResult packet;
		do {
			// packets++ passes the current index and then counts it: indexes 0, 1 and 2.
			packet = Server.DownloadMediaPaquet("serial", media.MediaPath, 4L, packets++, false);
			assertNull(packet.errorMsg);
			assertEquals(Boolean.TRUE, packet.CanDownload);
			file.write(packet.PaquetOut);
		} while (!packet.IsLast);

		// Ten bytes over 4 per packet rounds up to 3 packets.
		assertEquals(3, packets);
		assertArrayEquals(Files.readAllBytes(data.resolve("files/media/logo.png")), file.toByteArray());
		// A path the folder lacks gives errorMsg rather than an exception.
		assertNotNull(Server.DownloadMediaPaquet("serial", "media/missing.png", 4L, 0, false).errorMsg);
		assertTrue(Files.readString(data.resolve("received/GetScheduleData.log")).contains("SerialNumber = serial"));
	}
}
