package com.lordania.server;

import javax.websocket.ClientEndpointConfig;

/**
 * The configurator named by WebsocketClientEndpoint's @ClientEndpoint. Nothing in the code gives it
 * headers to add, so the handshake goes as the websocket container builds it.
 */
public class CustomClientEndpointConfigurator extends ClientEndpointConfig.Configurator {
}
