package z012lib.z012Core.z012Model.z012Ext.z012Asmack.z012Xmpp;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static z012lib.z012RunTime.z012TestApp.*;

/** The XMPP model against the prosody of .ci/prosody: the app logs in as alice, the test is bob. */
@RunWith(RobolectricTestRunner.class)
public class z012XmppTest {
	private XMPPConnection bob, alice2;

	@BeforeClass
	public static void prosody() throws Exception {
		if (open()) return;
		new ProcessBuilder("bash", ".ci/prosody/start").inheritIO().start().waitFor();
		for (int i = 0; i < 100 && !open(); i++) Thread.sleep(100);
	}

	private static boolean open() {
		try (Socket s = new Socket("127.0.0.1", 5222)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@After
	public void stop() {
		z012TestApp.stopAll();
		for (XMPPConnection c : new XMPPConnection[] { bob, alice2 }) if (c != null) c.disconnect();
	}

	/** A second client of an account, on resource "peer", with an empty roster. */
	private static XMPPConnection peer(String user) throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection c = new XMPPConnection(config);
		c.connect();
		c.login(user, "secret", "peer");
		for (RosterEntry e : c.getRoster().getEntries()) c.getRoster().removeEntry(e);
		return c;
	}

	private static final String PAGE = page(OUT, button("roster", 0), button("member", 1), button("room", 2), button("logout", 3));

	private static final String SCRIPT = "log = ''\n"
			+ "function show(d) log = log .. d .. '\\n' z012SetObjectProperty('$Page.out','text',log) end\n"
			+ "function call(m, p) z012InvokeObjectMethod('$XMPP', m, '{\"oncallback\":\"show\"' .. p .. '}') end\n"
			+ "z012SubscribeObjectEvent('$XMPP','onreceived','show')\n"
			+ "call('login', ',\"username\":\"alice@127.0.0.1\",\"password\":\"secret\"')\n"
			+ "function roster(d) call('getroster', '') end\n"
			+ "function member(d) call('send', ',\"type\":\"member\",\"name\":\"bob\",\"content\":\"hi bob\"') end\n"
			+ "function room(d) call('send', ',\"type\":\"room\",\"name\":\"lounge\",\"content\":\"hi room\"') end\n"
			+ "function logout(d) call('logout', '') end\n";

	@Test
	public void friendRequestPresenceRosterAndLogout() throws Exception {
		bob = peer("bob");
		alice2 = peer("alice");
		z012BaseActivity frame = z012TestApp.of("lua", PAGE, SCRIPT).start();
		awaitText(frame, "out", "{\"code\":\"0\",\"message\":\"\",\"data\":true}");
		bob.getRoster().createEntry("alice@127.0.0.1", "alice", null);
		awaitText(frame, "out", "{\"type\":\"friendrequest\",\"from\":\"bob\",\"content\":\"add\"}");
		alice2.getRoster().createEntry("bob@127.0.0.1", "bob", null);
		awaitText(frame, "out", "{\"type\":\"friendlogin\",\"from\":\"bob\"");
		z012TestApp.tap(frame, "roster");
		awaitText(frame, "out", "\"data\":[{\"name\":\"bob@127.0.0.1\",\"status\":\"online\"}]");
		bob.disconnect();
		awaitText(frame, "out", "{\"type\":\"friendlogout\",\"from\":\"bob\"");
		z012TestApp.tap(frame, "logout");
		assertEquals(2, awaitText(frame, "out", "{\"code\":\"0\",\"message\":\"\",\"data\":true}").split("\"data\":true").length - 1);
	}

	@Test
	public void messagesToAMemberAndARoomGoThroughProsody() throws Exception {
		bob = peer("bob");
		final LinkedBlockingQueue<String> got = new LinkedBlockingQueue<String>();
		bob.getChatManager().addChatListener((chat, local) -> chat.addMessageListener((c, m) -> got.add(m.getFrom() + ": " + m.getBody())));
		MultiUserChat room = new MultiUserChat(bob, "lounge@conference.127.0.0.1");
		room.join("bob");
		room.addMessageListener((Packet p) -> got.add(p.getFrom() + ": " + ((Message) p).getBody()));
		z012BaseActivity frame = z012TestApp.of("lua", PAGE, SCRIPT).start();
		awaitText(frame, "out", "\"data\":true");

		Chat chat = bob.getChatManager().createChat("alice@127.0.0.1", null);
		chat.sendMessage("hello alice");
		awaitText(frame, "out", "{\"type\":\"receivedmsg\",\"from\":\"bob\",\"content\":\"hello alice\"}");
		z012TestApp.tap(frame, "member");
		assertEquals("alice@127.0.0.1/Smack: hi bob", got.poll(5, TimeUnit.SECONDS));

		z012TestApp.tap(frame, "room");
		assertEquals("lounge@conference.127.0.0.1/alice: hi room", got.poll(5, TimeUnit.SECONDS));
		room.sendMessage("hi all");
		awaitText(frame, "out", "{\"type\":\"receivedmsg\",\"from\":\"lounge\",\"content\":\"hi all\"}");
		z012TestApp.tap(frame, "logout");
	}
}
