-- XMPP server for the XMPP model's tests: 127.0.0.1 only, no TLS, plain login; accounts made by ./start.
run_as_root = true
data_path = "/tmp/z012-prosody"
pidfile = "/tmp/z012-prosody/prosody.pid"
log = { warn = "/tmp/z012-prosody/prosody.log" }
certificates = "/tmp/z012-prosody"
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster", "saslauth", "disco", "posix", "ping" }
modules_disabled = { "s2s", "tls" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"

VirtualHost "127.0.0.1"

Component "conference.127.0.0.1" "muc"
	muc_room_locking = false
