-- Example data: the institute RMIC000000 with a livello 8 class of two pupils, who sat the
-- Italian and the maths test of the exam; CalcolaPunteggi scores their answers again.
-- Load it after prove.sql with the same RunScript command.
INSERT INTO PERCORSO VALUES (1, 'Ordinario');
INSERT INTO SETTORE VALUES (1, 'Secondaria di primo grado', 1);
INSERT INTO INDIRIZZO VALUES (1, 'Tempo normale', 1);
INSERT INTO PLESSO VALUES ('RMMM000011', 'RMIC000000', 2);
INSERT INTO CORSO_DI_STUDIO VALUES (1, 'A', 1, 'RMMM000011');
INSERT INTO CLASSE VALUES (1, '10203040', 3, 8, 2, 1);

INSERT INTO STRUMENTO VALUES (1, 'LORDETIX', 'ITA', '2016', 8, 'NORMALE'), (2, 'LORDETIX', 'MAT', '2016', 8, 'NORMALE');
INSERT INTO FASCICOLO VALUES (1, 1, 'ITA8-01', 'Fascicolo 1'), (2, 1, 'MAT8-01', 'Fascicolo 1');
-- factor 0: a point an item right; 0.5: a point when half of the group's items are right
INSERT INTO METODO_DI_CORREZIONE VALUES (1, 0), (2, 0.5);
INSERT INTO BLOCCO VALUES ('ITA-A', 'Media'), ('MAT-A', 'Media');
INSERT INTO GRUPPO VALUES (1, 'ITA-A', 1), (2, 'ITA-A', 2), (3, 'MAT-A', 1), (4, 'MAT-A', 2);
INSERT INTO RANGE VALUES ('ITA-A', 1, 0, 0, 0), ('ITA-A', 1, 1, 1, 20), ('ITA-A', 1, 2, 2, 35), ('ITA-A', 1, 3, 3, 50),
    ('MAT-A', 2, 0, 0, 0), ('MAT-A', 2, 1, 1, 20), ('MAT-A', 2, 2, 2, 35), ('MAT-A', 2, 3, 3, 50);
INSERT INTO ITEM VALUES (1, 1, 1, 1, 'A1', 'ITA01', 'A;B;C;D', 'A', 1, 'MC'), (2, 1, 1, 2, 'A2', 'ITA02', 'A;B;C;D', 'B', 1, 'MC'),
    (3, 1, 1, 3, 'A3', 'ITA03', 'A;B;C;D', 'C', 2, 'MC'), (4, 1, 1, 4, 'A4', 'ITA04', 'A;B;C;D', 'D', 2, 'MC'),
    (5, 2, 1, 1, 'B1', 'MAT01', 'A;B;C;D', 'A', 3, 'MC'), (6, 2, 1, 2, 'B2', 'MAT02', 'A;B;C;D', 'B', 3, 'MC'),
    (7, 2, 1, 3, 'B3', 'MAT03', 'A;B;C;D', 'C', 4, 'MC'), (8, 2, 1, 4, 'B4', 'MAT04', 'A;B;C;D', 'D', 4, 'MC');

INSERT INTO ALUNNO VALUES (1, 1, 1, '1000000001'), (2, 1, 2, '1000000002');
INSERT INTO CONTESTO (ALUNNO, ANNO_NASCITA, MESE_NASCITA, GIORNO_NASCITA, LUOGO_NASCITA, ARRIVO_ITALIA, NIDO, MATERNA,
    SESSO, DISABILITA, STATO, SCRITTO_ITA, ORALE_ITA, SCRITTO_MAT, ORALE_MAT, ORE_ITA, ORE_MAT, GENITORE_1, GENITORE_2,
    ORE_SETTIMANALI) VALUES (1, '2002', 3, 12, 1, 1, 'Si', 'Si', 'F', 0, 1, 7, 8, 6, 7, 6, 5, 1, 2, 13),
    (2, '2002', 11, 5, 1, 1, 'No', 'Si', 'M', 0, 1, 6, 6, 8, 8, 6, 5, 1, 2, 13);
INSERT INTO CONTESTO_ESAME VALUES (1, 'Rossi', 'Anna', 1, 1, 8), (2, 'Bianchi', 'Luca', 1, 1, 7);
-- the scores and the voto LORDETIX as saved with the answers; VOTO_ESAME's ID n holds the voto n
INSERT INTO ESAME_ALUNNO VALUES (1, 7, 8, 6, 7), (2, 6, 6, 7, 6);
INSERT INTO ESITO_PROVA VALUES (1, 1, 50, 1), (1, 2, 20, 1), (2, 1, 20, 1), (2, 2, 35, 1);
INSERT INTO SVOLGE_PROVA VALUES (1, 1, 1, 'standard'), (1, 2, 1, 'standard'), (2, 1, 1, 'standard'), (2, 2, 1, 'standard');
INSERT INTO RISPOSTA_ITEM VALUES (1, 1, 'A'), (1, 2, 'B'), (1, 3, 'C'), (1, 4, 'A'), (1, 5, 'A'), (1, 6, 'C'), (1, 7, 'A'),
    (1, 8, 'A'), (2, 1, 'A'), (2, 2, 'C'), (2, 3, 'A'), (2, 4, 'A'), (2, 5, 'A'), (2, 6, 'C'), (2, 7, 'C'), (2, 8, 'A');
