/*
 * Builds one fixed set of three player-facing strings when constructed and stores them in public
 * fields that callers read directly. The language tags are tried in a fixed order and the first
 * substring match wins. So "pt_BR" gets Portuguese, and a string holding two tags, such as
 * "es-DE", gets whichever comes first in the chain, here Spanish. A null language throws
 * NullPointerException at the first contains call.
 */
package com.fenlavex.city;

/**
 * The game's own texts in the device's language, chosen by the same substring test as
 * MainActivity.setLanguage; any unlisted language gets English.
 */
public class Language {
	/**
	 * exit is the question asked on leaving, rate_game the rating prompt and notif the text of the
	 * construction-finished notification.
	 */
	public String exit, rate_game, notif;

	public Language(String language) {
		// The test is contains, not equals, so a region or variant suffix after the tag does not
		// stop the match.
		if(language.contains("pt")) { //portuguese
			exit = "Deseja sair do jogo?";
			rate_game = "Gostou do jogo? Quer avaliá-lo?";
			notif = "Uma construção da sua cidade está pronta!";
		}
		else if(language.contains("es")) { //spanish
			exit = "¿Quieres salir del juego?";
			rate_game = "¿Te gusta el juego? ¿Quieres valorarlo?";
			notif = "¡Una construcción de tu ciudad está terminada!";
		}
		else if(language.contains("ru")) { //russian
			exit = "Вы хотите выйти из игры?";
			rate_game = "Вам нравится игра? Оцените её?";
			notif = "Строительство в вашем городе завершено!";
		}
		else if(language.contains("pl")) { //polish
			exit = "Czy chcesz wyjść z gry?";
			rate_game = "Podoba ci się gra? Chcesz ją ocenić?";
			notif = "Budowa w twoim mieście została ukończona!";
		}
		else if(language.contains("th")) { //thai
			exit = "คุณต้องการออกจากเกมหรือไม่?";
			rate_game = "คุณชอบเกมนี้ไหม? ให้คะแนนเกมนี้หรือไม่?";
			notif = "การก่อสร้างในเมืองของคุณเสร็จแล้ว!";
		}
		else if(language.contains("de")) { //german
			exit = "Möchtest du das Spiel beenden?";
			rate_game = "Gefällt dir das Spiel? Möchtest du es bewerten?";
			notif = "Ein Bau in deiner Stadt ist fertig!";
		}
		else { //english
			exit = "Do you want to exit the game?";
			rate_game = "Do you like the game? Would you rate it?";
			notif = "A construction in your city is finished!";
		}
	}
}
