/*
 * Exposes an XMPP chat client to the script runtime as a singleton model named "XMPP" with four
 * script methods (login, logout, getroster, send) and one event, "onreceived". Login parses a
 * "user@host:port" string, registers Smack packet providers, connects, logs in, announces presence
 * and attaches roster and chat listeners. The state is static and shared: one connection, the
 * service domain learned at login, and maps of chats and joined rooms, which login and logout
 * clear. Incoming messages, roster changes and presence changes become JSON nodes with "type",
 * "from" and "content" and are fired as "onreceived". Each method reports its result through the
 * script callback, and login has to run before logout, getroster or send, which use the connection
 * directly.
 */
package z012lib.z012Core.z012Model.z012Ext.z012Asmack.z012Xmpp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.PrivacyProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.GroupChatInvitation;
import org.jivesoftware.smackx.PrivateDataManager;
import org.jivesoftware.smackx.bytestreams.socks5.provider.BytestreamsProvider;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.jivesoftware.smackx.packet.LastActivity;
import org.jivesoftware.smackx.packet.OfflineMessageInfo;
import org.jivesoftware.smackx.packet.OfflineMessageRequest;
import org.jivesoftware.smackx.packet.SharedGroupsInfo;
import org.jivesoftware.smackx.provider.AdHocCommandDataProvider;
import org.jivesoftware.smackx.provider.DataFormProvider;
import org.jivesoftware.smackx.provider.DelayInformationProvider;
import org.jivesoftware.smackx.provider.DiscoverInfoProvider;
import org.jivesoftware.smackx.provider.DiscoverItemsProvider;
import org.jivesoftware.smackx.provider.MUCAdminProvider;
import org.jivesoftware.smackx.provider.MUCOwnerProvider;
import org.jivesoftware.smackx.provider.MUCUserProvider;
import org.jivesoftware.smackx.provider.MessageEventProvider;
import org.jivesoftware.smackx.provider.MultipleAddressesProvider;
import org.jivesoftware.smackx.provider.RosterExchangeProvider;
import org.jivesoftware.smackx.provider.StreamInitiationProvider;
import org.jivesoftware.smackx.provider.VCardProvider;
import org.jivesoftware.smackx.provider.XHTMLExtensionProvider;
import org.jivesoftware.smackx.search.UserSearch;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelDefine.z012DefineBaseModel;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012MyTools;

/**
 * The runtime finds the model by its name and description, and GetModelInstance hands back the one
 * shared Instance.
 */
public class z012Xmpp extends z012DefineBaseModel {

	/**
	 * Every listener fires its events through this object, so scripts receive events only via this
	 * instance. If construction throws, the catch prints the trace and Instance stays null.
	 */
	public static z012Xmpp Instance;
	static {
		try {
			Instance = new z012Xmpp();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Private, so the static block creates the only instance.
	 */
	private z012Xmpp() throws Exception {

	}

	/**
	 * Shared by all four methods. Each login replaces it, and any previous connection is
	 * disconnected first.
	 */
	private static XMPPConnection connection;
	/**
	 * Domain appended to bare names in Send. It holds the initial value until a successful login
	 * replaces it with the server's service name.
	 */
	private static String domain = "chat.example";

	/**
	 * Looked up by Send with the full address it builds. Login and logout clear it.
	 */
	private static HashMap<String, Chat> chatMap = new HashMap<String, Chat>();
	private static HashMap<String, MultiUserChat> multiUserChatMap = new HashMap<String, MultiUserChat>();

	/**
	 * A single listener object that ChatManagerListenerEx attaches to every chat.
	 */
	private MessageListenerEx ml = new MessageListenerEx();

	/**
	 * Registers parsers with the Smack provider manager, keyed by element name plus namespace, so
	 * that matching IQ payloads and packet extensions arrive as typed objects. Login calls it
	 * before connect, so the providers are registered before the first stanza is read.
	 */
	private static void configure(ProviderManager pm) {

		// Private Data Storage
		pm.addIQProvider("query", "jabber:iq:private",
				new PrivateDataManager.PrivateDataIQProvider());

		// Time
		try {
			// Loaded by class name, so a missing class only skips this provider: the
			// ClassNotFoundException is swallowed and registration continues.
			pm.addIQProvider("query", "jabber:iq:time",
					Class.forName("org.jivesoftware.smackx.packet.Time"));
		} catch (ClassNotFoundException e) {
			// Ignore.
		}

		// Roster Exchange
		pm.addExtensionProvider("x", "jabber:x:roster",
				new RosterExchangeProvider());

		// Message Events
		pm.addExtensionProvider("x", "jabber:x:event",
				new MessageEventProvider());

		// Chat State
		pm.addExtensionProvider("active",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());
		// Each chat-state element needs its own entry even though they share one provider type,
		// because lookups key on element name as well as namespace.
		pm.addExtensionProvider("composing",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());
		pm.addExtensionProvider("paused",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());
		pm.addExtensionProvider("inactive",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());
		pm.addExtensionProvider("gone",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());

		// XHTML
		pm.addExtensionProvider("html", "http://jabber.org/protocol/xhtml-im",
				new XHTMLExtensionProvider());

		// Group Chat Invitations
		pm.addExtensionProvider("x", "jabber:x:conference",
				new GroupChatInvitation.Provider());

		// Service Discovery # Items
		pm.addIQProvider("query", "http://jabber.org/protocol/disco#items",
				new DiscoverItemsProvider());

		// Service Discovery # Info
		pm.addIQProvider("query", "http://jabber.org/protocol/disco#info",
				new DiscoverInfoProvider());

		// Data Forms
		pm.addExtensionProvider("x", "jabber:x:data", new DataFormProvider());

		// MUC User
		pm.addExtensionProvider("x", "http://jabber.org/protocol/muc#user",
				new MUCUserProvider());

		// MUC Admin
		pm.addIQProvider("query", "http://jabber.org/protocol/muc#admin",
				new MUCAdminProvider());

		// MUC Owner
		pm.addIQProvider("query", "http://jabber.org/protocol/muc#owner",
				new MUCOwnerProvider());

		// Delayed Delivery
		pm.addExtensionProvider("x", "jabber:x:delay",
				new DelayInformationProvider());

		// Version
		try {
			// Same pattern as the time provider: a missing Version class skips only this entry.
			pm.addIQProvider("query", "jabber:iq:version",
					Class.forName("org.jivesoftware.smackx.packet.Version"));
		} catch (ClassNotFoundException e) {
			// Ignore.
		}

		// VCard
		pm.addIQProvider("vCard", "vcard-temp", new VCardProvider());

		// Offline Message Requests
		pm.addIQProvider("offline", "http://jabber.org/protocol/offline",
				new OfflineMessageRequest.Provider());

		// Offline Message Indicator
		pm.addExtensionProvider("offline",
				"http://jabber.org/protocol/offline",
				new OfflineMessageInfo.Provider());

		// Last Activity
		pm.addIQProvider("query", "jabber:iq:last", new LastActivity.Provider());

		// User Search
		pm.addIQProvider("query", "jabber:iq:search", new UserSearch.Provider());

		// SharedGroupsInfo
		pm.addIQProvider("sharedgroup",
				"http://www.jivesoftware.org/protocol/sharedgroup",
				new SharedGroupsInfo.Provider());

		// JEP-33: Extended Stanza Addressing
		pm.addExtensionProvider("addresses",
				"http://jabber.org/protocol/address",
				new MultipleAddressesProvider());

		// FileTransfer
		pm.addIQProvider("si", "http://jabber.org/protocol/si",
				new StreamInitiationProvider());

		// Pairs with the stream-initiation provider above so that SOCKS5 bytestream negotiation
		// for file transfer can be parsed.
		pm.addIQProvider("query", "http://jabber.org/protocol/bytestreams",
				new BytestreamsProvider());

		// Privacy
		pm.addIQProvider("query", "jabber:iq:privacy", new PrivacyProvider());

		// Ad-hoc command IQs, followed by one extension provider for each command error element
		// name.
		pm.addIQProvider("command", "http://jabber.org/protocol/commands",
				new AdHocCommandDataProvider());
		pm.addExtensionProvider("malformed-action",
				"http://jabber.org/protocol/commands",
				new AdHocCommandDataProvider.MalformedActionError());
		pm.addExtensionProvider("bad-locale",
				"http://jabber.org/protocol/commands",
				new AdHocCommandDataProvider.BadLocaleError());
		pm.addExtensionProvider("bad-payload",
				"http://jabber.org/protocol/commands",
				new AdHocCommandDataProvider.BadPayloadError());
		pm.addExtensionProvider("bad-sessionid",
				"http://jabber.org/protocol/commands",
				new AdHocCommandDataProvider.BadSessionIDError());
		pm.addExtensionProvider("session-expired",
				"http://jabber.org/protocol/commands",
				new AdHocCommandDataProvider.SessionExpiredError());
	}

	@Override
	public String GetModelDesc() {
		return "即时通讯类";
	}

	@Override
	public z012ModelBase GetModelInstance(z012IScriptEnv env, String path,
			String cacheid) throws Exception {
		// A non-empty path is rejected with an exception naming the model. A null or empty string
		// counts as absent.
		if (path != null && path.length() > 0) {
			throw new Exception(this.GetModelName() + "不允许从指定Path路径中装载");
		}
		// The same rule applies to cache ids, so every successful call returns the static
		// Instance.
		if (cacheid != null && cacheid.length() > 0) {
			throw new Exception(this.GetModelName() + "不允许从指定CacheID的缓存装载");
		}
		return Instance;
	}

	@Override
	public String GetModelName() {
		return "XMPP";
	}

	@Override
	public void OnInit() throws Exception {
		// After base initialisation, registers the script methods and the "onreceived" event that
		// all listeners below fire into.
		super.OnInit();
		// 注册方法
		this.RegistMethod(new Login());
		this.RegistMethod(new Logout());
		this.RegistMethod(new Getroster());
		this.RegistMethod(new Send());

		this.RegistEvent(new z012ModelEventBase("onreceived", "从服务器获得回调"));
	}

	/**
	 * Connects and logs in, then reports true on success or false on an XMPP failure through the
	 * callback.
	 */
	class Login extends z012ModelMethodBase {

		@Override
		public void InvokeMethod(z012IScriptEnv env, z012JsonNode ParamNode,
				String callback, z012InvokeResult ir) throws Exception {

			String username = ParamNode.GetOneText("username", "");
			String password = ParamNode.GetOneText("password", "");
			// Defaults used when the username carries no "@" or no ":" after the host.
			int port = 5222;
			try {
				String serverurl = "chat.example";
				// Splits "user@host[:port]". For example "user@host:5223" gives username "user",
				// host "host" and port 5223, while "user@host" keeps port 5222. An "@" at index 0
				// is not taken as a separator, so the whole string stays the username and the
				// default host is used.
				if (username != null) {
					int siga = username.indexOf("@");
					if (siga > 0) {
						serverurl = username.substring(siga + 1);
						username = username.substring(0, siga);
						if (serverurl != null) {
							int sisplit = serverurl.indexOf(":");
							if (sisplit > 0) {
								// The text after the first ":" is converted with 5222 passed as
								// the fallback value.
								port = z012MyTools.Instance.StrToInt(
										serverurl.substring(sisplit + 1), 5222);
								serverurl = serverurl.substring(0, sisplit);
							}
						}
					}
				}

				// TLS is used when the server offers it, SASL handles authentication, and the
				// server certificate is checked against a BKS truststore on the device. Lost
				// connections may be re-established by Smack.
				ConnectionConfiguration config = new ConnectionConfiguration(
						serverurl, port);
				config.setDebuggerEnabled(false);
				config.setReconnectionAllowed(true);
				config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
				config.setSASLAuthenticationEnabled(true);
				config.setTruststorePath("/system/etc/security/cacerts.bks");
				config.setTruststorePassword("changeit");
				config.setTruststoreType("bks");

				// Only one session stays live: the earlier connection is closed before the field
				// is overwritten.
				if (connection != null) {
					connection.disconnect();
				}
				connection = new XMPPConnection(config);
				// Providers are registered before connect so the first incoming packets are
				// already parsed with them.
				configure(ProviderManager.getInstance());
				connection.connect();
				connection.login(username, password);
				// Taken from the server so that addresses built in Send match the server actually
				// logged into, not the host text typed.
				domain = connection.getServiceName();

				// Available presence shows the user as online to contacts and lets presence
				// updates from them arrive at the roster listener.
				Presence presence = new Presence(Presence.Type.available);
				connection.sendPacket(presence);
				// Chats and rooms in the maps belonged to the previous connection, so they are
				// dropped.
				chatMap.clear();
				multiUserChatMap.clear();
				// 好友列表变更事件，也是好友添加或删除事件监听器
				connection.getRoster().addRosterListener(new RosterListener() {
					// Fires one event per added address, reusing the same result object with a new
					// node each time. The address is cut at its first "@", so "bob@host" becomes
					// "bob". A failure to fire is logged and the loop continues with the next
					// entry.
					public void entriesAdded(Collection<String> arg0) {
						z012InvokeResult imr = new z012InvokeResult();
						for (String entry : arg0) {
							z012JsonNode mdata = new z012JsonNode();
							mdata.SetOneText("type", "friendrequest");
							if (entry != null && entry.indexOf("@") > 0) {
								int asi = entry.indexOf("@");
								entry = entry.substring(0, asi);
							}
							mdata.SetOneText("from", entry);
							mdata.SetOneText("content", "add");
							try {
								imr.SetResultNode(mdata);
								Instance.FireEvent("onreceived", imr);
							} catch (Exception e) {
								z012RunTimeEnv.Instance.getRunTimeLog()
										.WriteErrorLog(
												"z012Xmpp.Login():", e);
							}
						}
					}

					// Same as entriesAdded, with content "del".
					public void entriesDeleted(Collection<String> arg0) {
						z012InvokeResult imr = new z012InvokeResult();
						for (String entry : arg0) {
							z012JsonNode mdata = new z012JsonNode();
							mdata.SetOneText("type", "friendrequest");
							if (entry != null && entry.indexOf("@") > 0) {
								int asi = entry.indexOf("@");
								entry = entry.substring(0, asi);
							}
							mdata.SetOneText("from", entry);
							mdata.SetOneText("content", "del");
							try {
								imr.SetResultNode(mdata);
								Instance.FireEvent("onreceived", imr);
							} catch (Exception e) {
								z012RunTimeEnv.Instance.getRunTimeLog()
										.WriteErrorLog(
												"z012Xmpp.Login():", e);
							}
						}
					}

					// Same as entriesAdded, with content "update".
					public void entriesUpdated(Collection<String> arg0) {
						z012InvokeResult imr = new z012InvokeResult();
						for (String entry : arg0) {
							z012JsonNode mdata = new z012JsonNode();
							mdata.SetOneText("type", "friendrequest");
							if (entry != null && entry.indexOf("@") > 0) {
								int asi = entry.indexOf("@");
								entry = entry.substring(0, asi);
							}
							mdata.SetOneText("from", entry);
							mdata.SetOneText("content", "update");
							try {
								imr.SetResultNode(mdata);
								Instance.FireEvent("onreceived", imr);
							} catch (Exception e) {
								z012RunTimeEnv.Instance.getRunTimeLog()
										.WriteErrorLog(
												"z012Xmpp.Login():", e);
							}
						}
					}

					// A presence that is not available is a logout. "content" is the status text
					// and may be null.
					public void presenceChanged(Presence arg0) {
						z012InvokeResult imr = new z012InvokeResult();
						z012JsonNode mdata = new z012JsonNode();
						if (arg0.isAvailable()) {
							mdata.SetOneText("type", "friendlogin");
						} else {
							mdata.SetOneText("type", "friendlogout");
						}
						// Cutting at "@" also drops any resource, so "bob@host/phone" becomes
						// "bob".
						String from = arg0.getFrom();
						if (from != null && from.indexOf("@") > 0) {
							int asi = from.indexOf("@");
							from = from.substring(0, asi);
						}
						mdata.SetOneText("from", from);
						mdata.SetOneText("content", arg0.getStatus());
						try {
							imr.SetResultNode(mdata);
							Instance.FireEvent("onreceived", imr);
						} catch (Exception e) {
							z012RunTimeEnv.Instance.getRunTimeLog()
									.WriteErrorLog(
											"z012Xmpp.Login():", e);
						}
					}
				});
				// chat的监听器，为新建的会话添加消息监听
				connection.getChatManager().addChatListener(
						new ChatManagerListenerEx());
				// Reached only if every step from connect to adding listeners succeeded.
				ir.SetResultBoolean(true);
			} catch (XMPPException e) {
				if (connection != null) {
					connection.disconnect();
				}
				ir.SetResultBoolean(false);
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012Xmpp：Login\n",
						e);
			}
			// Runs after both success and XMPP failure, so the script always learns whether login
			// worked. A callback error is only logged.
			try {
				// 回调
				new z012CallBackTask(env, callback).InvokeMethod(ir);
			} catch (Exception e) {
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012Xmpp：Login\n",
						e);
			}
		}

		@Override
		public String getMethodDesc() {
			return "登录到XMPP服务器";
		}

		@Override
		public String getMethodName() {
			return "login";
		}

	}

	/**
	 * Ends the session and clears both maps, then reports true through the callback.
	 */
	class Logout extends z012ModelMethodBase {

		@Override
		public void InvokeMethod(z012IScriptEnv env, z012JsonNode ParamNode,
				String callback, z012InvokeResult ir) throws Exception {
			connection.disconnect();
			chatMap.clear();
			multiUserChatMap.clear();
			ir.SetResultBoolean(true);
			try {
				// 回调
				new z012CallBackTask(env, callback).InvokeMethod(ir);
			} catch (Exception e) {
				z012RunTimeEnv.Instance.getRunTimeLog()
						.WriteErrorLog("z012Xmpp：Login\n", e);
			}
		}

		@Override
		public String getMethodDesc() {
			return "下线，彻底断开与XMPP服务器的连接";
		}

		@Override
		public String getMethodName() {
			return "logout";
		}

	}

	/**
	 * Builds an array with one node per roster entry, each holding "name" and "status", and passes
	 * it to the callback.
	 */
	class Getroster extends z012ModelMethodBase {

		@Override
		public void InvokeMethod(z012IScriptEnv env, z012JsonNode ParamNode,
				String callback, z012InvokeResult irs) throws Exception {
			Roster roster = connection.getRoster();
			// Entries come from the roster Smack keeps for the connection. An empty roster yields
			// an empty array.
			Collection<RosterEntry> entries = roster.getEntries();
			List<z012JsonValue> array = new ArrayList<z012JsonValue>();
			for (RosterEntry entry : entries) {
				Presence presence = roster.getPresence(entry.getUser());
				z012JsonNode node = new z012JsonNode();
				String name = entry.getUser();
				if (name != null && name.indexOf("@") > 0) {
					int ndi = name.indexOf("@");
					name = name.substring(0, ndi);
				}
				// "name" holds the full address returned by getUser.
				node.SetOneText("name", entry.getUser());
				// "online" only when the roster has an available presence for the user. A null or
				// unavailable presence gives "offline".
				if (presence != null && presence.isAvailable()) {
					node.SetOneText("status", "online");
				} else {
					node.SetOneText("status", "offline");
				}
				z012JsonValue jv = new z012JsonValue();
				jv.SetNode(node);
				array.add(jv);
			}
			irs.SetResultArray(array);
			try {
				// 回调
				new z012CallBackTask(env, callback).InvokeMethod(irs);
			} catch (Exception e) {
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
						"z012Xmpp：Getroster\n", e);
			}
		}

		@Override
		public String getMethodDesc() {
			return "得到花名册列表";
		}

		@Override
		public String getMethodName() {
			return "getroster";
		}

	}

	/**
	 * Sends "content" either to a single user (type "member") or to a group room (type "room"),
	 * then reports true or false through the callback.
	 */
	class Send extends z012ModelMethodBase {

		@Override
		public void InvokeMethod(z012IScriptEnv env, z012JsonNode ParamNode,
				String callback, z012InvokeResult irs) throws Exception {
			String type = ParamNode.GetOneText("type", "");
			String name = ParamNode.GetOneText("name", "");
			String content = ParamNode.GetOneText("content", "");
			// Any domain the caller gives is dropped and replaced by the logged-in domain. For
			// example "user@other" becomes "user@" plus domain; a room is on "conference." plus domain.
			if (name != null && name.indexOf("@") > 0) {
				int ndi = name.indexOf("@");
				name = name.substring(0, ndi);
			}
			name = name + "@" + ("room".equals(type) ? "conference." : "") + domain;
			ChatManager chatManager = connection.getChatManager();
			try {
				if (type != null) {
					if (type.equals("member")) {
						// Reuses a cached chat when one exists. Otherwise a chat is created with
						// no listener of its own, and replies reach scripts through the listener
						// that ChatManagerListenerEx attaches.
						if (chatMap.containsKey(name)) {
							Chat chat = chatMap.get(name);
							chat.sendMessage(content);
						} else {
							Chat newChat = chatManager.createChat(name, null);
							newChat.sendMessage(content);
						}
						irs.SetResultBoolean(true);

					} else if (type.equals("room")) {
						if (multiUserChatMap.containsKey(name)) {
							MultiUserChat room = multiUserChatMap.get(name);
							room.sendMessage(content);
						} else {
							MultiUserChat muc = new MultiUserChat(connection,
									name);
							// Only an occupant may send: the room is joined once and kept.
							muc.join(StringUtils.parseName(connection.getUser()));
							// Stored before sending, so a later send to the same room goes through
							// the first branch and does not join again.
							multiUserChatMap.put(name, muc);
							muc.sendMessage(content);
							// From this point, room messages are forwarded to scripts by
							// ChatPacketListener. Rooms already in the map had theirs attached
							// when they were first joined.
							muc.addMessageListener(new ChatPacketListener());
						}
						irs.SetResultBoolean(true);
					} else {
						// Any other type lands in the catch below and reports false.
						throw new Exception("发送类型不正确");
					}
				}
			} catch (Exception e) {
				irs.SetResultBoolean(false);
				z012RunTimeEnv.Instance.getRunTimeLog()
						.WriteErrorLog("z012Xmpp：Send\n", e);
			}
			try {
				// 回调
				new z012CallBackTask(env, callback).InvokeMethod(irs);
			} catch (Exception e) {
				z012RunTimeEnv.Instance.getRunTimeLog()
						.WriteErrorLog("z012Xmpp：Login\n", e);
			}
		}

		@Override
		public String getMethodDesc() {
			return "发送消息";
		}

		@Override
		public String getMethodName() {
			return "send";
		}

	}

	/**
	 * Forwards group-room messages to scripts as "receivedmsg" events.
	 */
	class ChatPacketListener implements PacketListener {

		@Override
		public void processPacket(Packet packet) {
			Message msg = (Message) packet;
			// Packets without a body, such as subject changes or chat states, are skipped.
			if (msg.getBody() != null) {
				z012InvokeResult irs = new z012InvokeResult();
				z012JsonNode node = new z012JsonNode();
				node.SetOneText("type", "receivedmsg");
				String from = msg.getFrom();
				if (from != null && from.indexOf("@") > 0) {
					int ndi = from.indexOf("@");
					from = from.substring(0, ndi);
				}
				node.SetOneText("from", from);
				node.SetOneText("content", msg.getBody());
				try {
					irs.SetResultNode(node);
					Instance.FireEvent("onreceived", irs);
				} catch (Exception e) {
					z012RunTimeEnv.Instance.getRunTimeLog()
							.WriteErrorLog(
									"MessageListenerEx.processMessage():", e);
				}
			}
		}
	}

	/**
	 * Forwards one-to-one chat messages as "receivedmsg" events. There is no body check here, so
	 * "content" may be null for messages that carry only extensions.
	 */
	public class MessageListenerEx implements MessageListener {
		@Override
		public void processMessage(Chat arg0, Message message) {
			z012InvokeResult irs = new z012InvokeResult();
			z012JsonNode node = new z012JsonNode();
			node.SetOneText("type", "receivedmsg");
			String from = message.getFrom();
			// For "bob@host/phone", "from" becomes "bob".
			if (from != null && from.indexOf("@") > 0) {
				int ndi = from.indexOf("@");
				from = from.substring(0, ndi);
			}
			node.SetOneText("from", from);
			node.SetOneText("content", message.getBody());
			try {
				irs.SetResultNode(node);
				Instance.FireEvent("onreceived", irs);
			} catch (Exception e) {
				z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
						"MessageListenerEx.processMessage():", e);
			}
		}
	}

	/**
	 * The boolean argument is ignored, so chats opened by the peer and chats created locally by
	 * Send all receive the same shared listener.
	 */
	public class ChatManagerListenerEx implements ChatManagerListener {
		@Override
		public void chatCreated(Chat chat, boolean able) {
			chat.addMessageListener(z012Xmpp.this.ml);
		}
	}
}
